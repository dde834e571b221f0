/*
 * Lets a component inject the fields of a DevModeConnectionStatusFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModeConnectionStatusFragment_GeneratedInjector {
  void injectDevModeConnectionStatusFragment(
      DevModeConnectionStatusFragment devModeConnectionStatusFragment);
}
