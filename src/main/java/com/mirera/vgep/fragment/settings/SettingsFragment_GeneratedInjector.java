/*
 * Declares the component method that sets a SettingsFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface SettingsFragment_GeneratedInjector {
   void injectSettingsFragment(SettingsFragment fragment);
}
