/*
 * Binds a fragment and a captured value into a one-argument Kotlin function, used for
 * security-setting switches and for a chat text observer.
 */
package com.mirera.vgep.fragment.chat;

import androidx.fragment.app.Fragment;

import com.mirera.domain.model.SecuritySettings;
import kotlin.jvm.functions.Function1;
// Dispatches to one of several fragment callbacks, chosen by `selector`.
public final class SecuritySettingsCallback implements Function1 {
  public final int selector;

  public final Fragment fragment;

  public final Object value;

  public SecuritySettingsCallback(int selector, Fragment fragment, Object value) {
    this.selector = selector;
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public final Object invoke(Object argument) {
    // Selectors 0 and 1 need a SecuritySettingsFragment, a SecuritySettings value and a Boolean
    // argument; other selectors cast the fragment to ChatFragment and both value and argument to
    // String.
    switch (selector) {
      case 0:
        return SecuritySettingsFragment.onSecuritySettingToggled(
            (SecuritySettingsFragment) fragment, (SecuritySettings) value, (Boolean) argument);
      case 1:
        return SecuritySettingsFragment.onSecuritySettingSwitched(
            (SecuritySettingsFragment) fragment, (SecuritySettings) value, (Boolean) argument);
      default:
        return ChatFragment$initializeObservers$4$1$1.onObservedText(
            (ChatFragment) fragment, (String) value, (String) argument);
    }
  }
}
