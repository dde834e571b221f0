/*
 * Declares the single hook through which a component injects the fields of a BaseFragment.
 */
package com.mirera.vgep.fragment.vpn;

public interface BaseFragment_GeneratedInjector {
  void injectBaseFragment(BaseFragment baseFragment);
}
