/*
 * Declares the component method that sets a KillSwitchDetailsFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface KillSwitchDetailsFragment_GeneratedInjector {
   void injectKillSwitchDetailsFragment(KillSwitchDetailsFragment fragment);
}
