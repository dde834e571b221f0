/*
 * Declares the one call through which a component injects AddChildProfileFragment.
 */
package com.mirera.vgep.fragment.parental_control;

public interface AddChildProfileFragment_GeneratedInjector {
  void injectAddChildProfileFragment(AddChildProfileFragment fragment);
}
