/*
 * Lets a component inject the fields of a DevModeAppLogsFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModeAppLogsFragment_GeneratedInjector {
  void injectDevModeAppLogsFragment(DevModeAppLogsFragment devModeAppLogsFragment);
}
