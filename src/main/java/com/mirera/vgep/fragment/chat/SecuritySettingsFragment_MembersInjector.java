/*
 * Dagger members injector that fills SecuritySettingsFragment's application context from a
 * provider.
 */
package com.mirera.vgep.fragment.chat;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class SecuritySettingsFragment_MembersInjector implements MembersInjector<SecuritySettingsFragment> {
  private final Provider<Context> applicationContextProvider;

  public SecuritySettingsFragment_MembersInjector(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<SecuritySettingsFragment> create(
      Provider<Context> applicationContextProvider) {
    return new SecuritySettingsFragment_MembersInjector(applicationContextProvider);
  }

  @Override
  public void injectMembers(SecuritySettingsFragment instance) {
    // Calls the provider on each injection, so the instance gets whatever the provider yields at
    // that moment.
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectApplicationContext(SecuritySettingsFragment instance,
      Context applicationContext) {
    // Writes the field directly, so it must stay non-private in SecuritySettingsFragment.
    instance.applicationContext = applicationContext;
  }
}
