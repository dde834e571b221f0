/*
 * Declares the component method that sets a ProxySettingFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface ProxySettingFragment_GeneratedInjector {
   void injectProxySettingFragment(ProxySettingFragment fragment);
}
