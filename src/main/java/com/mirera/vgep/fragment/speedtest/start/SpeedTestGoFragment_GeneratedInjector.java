/*
 * Injection entry point; Hilt_SpeedTestGoFragment.inject casts its component to this type.
 */
package com.mirera.vgep.fragment.speedtest.start;

public interface SpeedTestGoFragment_GeneratedInjector {
  void injectSpeedTestGoFragment(SpeedTestGoFragment fragment);
}
