/*
 * Injection entry point; Hilt_SpeedTestMainFragment.inject casts its component to this type.
 */
package com.mirera.vgep.fragment.speedtest.test;

public interface SpeedTestMainFragment_GeneratedInjector {
  void injectSpeedTestMainFragment(SpeedTestMainFragment fragment);
}
