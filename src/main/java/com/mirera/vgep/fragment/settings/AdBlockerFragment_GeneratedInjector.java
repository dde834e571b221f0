/*
 * Lets a component fill the injected fields of an AdBlockerFragment instance.
 */
package com.mirera.vgep.fragment.settings;

public interface AdBlockerFragment_GeneratedInjector {
  void injectAdBlockerFragment(AdBlockerFragment adBlockerFragment);
}
