/*
 * Single hook a component implements to fill a ForgotPasswordFragment's injected field.
 */
package com.mirera.vgep.fragment.auth;

public interface ForgotPasswordFragment_GeneratedInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}
