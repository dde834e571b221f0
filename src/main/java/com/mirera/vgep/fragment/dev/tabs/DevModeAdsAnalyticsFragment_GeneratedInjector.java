/*
 * Lets a component inject the fields of a DevModeAdsAnalyticsFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModeAdsAnalyticsFragment_GeneratedInjector {
  void injectDevModeAdsAnalyticsFragment(DevModeAdsAnalyticsFragment devModeAdsAnalyticsFragment);
}
