/*
 * Declares the component method that sets a LanguageSettingsFragment's injected fields.
 */
package com.mirera.vgep.fragment.settings;

public interface LanguageSettingsFragment_GeneratedInjector {
   void injectLanguageSettingsFragment(LanguageSettingsFragment fragment);
}
