/*
 * Single hook a component implements to fill a VerifyEmailFragment's injected fields.
 */
package com.mirera.vgep.fragment.auth;

public interface VerifyEmailFragment_GeneratedInjector {
  void injectVerifyEmailFragment(VerifyEmailFragment verifyEmailFragment);
}
