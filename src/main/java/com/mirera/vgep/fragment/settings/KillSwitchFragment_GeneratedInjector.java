/*
 * Declares the component method that fills a KillSwitchFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface KillSwitchFragment_GeneratedInjector {
   void injectKillSwitchFragment(KillSwitchFragment fragment);
}
