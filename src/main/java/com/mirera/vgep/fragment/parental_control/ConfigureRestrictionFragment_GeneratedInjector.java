/*
 * Declares the one call through which a component injects ConfigureRestrictionFragment.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ConfigureRestrictionFragment_GeneratedInjector {
  void injectConfigureRestrictionFragment(ConfigureRestrictionFragment fragment);
}
