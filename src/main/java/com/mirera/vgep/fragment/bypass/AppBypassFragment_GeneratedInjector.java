/*
 * Lets the dependency component fill the injected fields of an AppBypassFragment.
 */
package com.mirera.vgep.fragment.bypass;

public interface AppBypassFragment_GeneratedInjector {
  void injectAppBypassFragment(AppBypassFragment appBypassFragment);
}
