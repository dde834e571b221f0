/*
 * Single hook a component implements to fill a ResetPasswordFragment's injected field.
 */
package com.mirera.vgep.fragment.auth;

public interface ResetPasswordFragment_GeneratedInjector {
  void injectResetPasswordFragment(ResetPasswordFragment resetPasswordFragment);
}
