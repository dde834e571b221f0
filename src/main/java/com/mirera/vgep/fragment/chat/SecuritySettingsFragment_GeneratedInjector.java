/*
 * Entry point through which the Hilt component injects a SecuritySettingsFragment's fields.
 */
package com.mirera.vgep.fragment.chat;

public interface SecuritySettingsFragment_GeneratedInjector {
  void injectSecuritySettingsFragment(SecuritySettingsFragment securitySettingsFragment);
}
