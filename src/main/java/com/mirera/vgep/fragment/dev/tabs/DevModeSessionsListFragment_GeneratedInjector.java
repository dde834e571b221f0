/*
 * Lets a component inject the fields of a DevModeSessionsListFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModeSessionsListFragment_GeneratedInjector {
  void injectDevModeSessionsListFragment(DevModeSessionsListFragment devModeSessionsListFragment);
}
