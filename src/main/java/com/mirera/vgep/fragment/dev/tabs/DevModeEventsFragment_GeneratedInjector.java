/*
 * Lets a component inject the fields of a DevModeEventsFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModeEventsFragment_GeneratedInjector {
  void injectDevModeEventsFragment(DevModeEventsFragment devModeEventsFragment);
}
