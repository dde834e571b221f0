/*
 * Lets a component inject the fields of a DevModeNotificationFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModeNotificationFragment_GeneratedInjector {
  void injectDevModeNotificationFragment(DevModeNotificationFragment devModeNotificationFragment);
}
