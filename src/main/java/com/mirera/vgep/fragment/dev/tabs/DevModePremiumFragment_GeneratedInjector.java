/*
 * Lets a component inject the fields of a DevModePremiumFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

public interface DevModePremiumFragment_GeneratedInjector {
  void injectDevModePremiumFragment(DevModePremiumFragment devModePremiumFragment);
}
