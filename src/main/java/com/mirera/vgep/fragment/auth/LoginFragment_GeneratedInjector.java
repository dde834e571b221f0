/*
 * Single hook a component implements to fill a LoginFragment's injected fields.
 */
package com.mirera.vgep.fragment.auth;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
