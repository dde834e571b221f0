/*
 * Single hook a component implements to fill a CreateAccountFragment's injected fields.
 */
package com.mirera.vgep.fragment.auth;

public interface CreateAccountFragment_GeneratedInjector {
  void injectCreateAccountFragment(CreateAccountFragment createAccountFragment);
}
