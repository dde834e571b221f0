/*
 * Declares the one call through which a component injects ChildProfileSetupCompleteFragment.
 */
package com.mirera.vgep.fragment.parental_control;

public interface ChildProfileSetupCompleteFragment_GeneratedInjector {
  void injectChildProfileSetupCompleteFragment(ChildProfileSetupCompleteFragment fragment);
}
