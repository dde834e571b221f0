/*
 * Lets the dependency component fill the injected fields of a DomainBypassFragment.
 */
package com.mirera.vgep.fragment.bypass;

public interface DomainBypassFragment_GeneratedInjector {
  void injectDomainBypassFragment(DomainBypassFragment domainBypassFragment);
}
