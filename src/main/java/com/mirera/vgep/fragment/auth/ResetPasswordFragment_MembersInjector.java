/*
 * Sets a ResetPasswordFragment's application context from a single provider, through injectMembers
 * or by calling the static setter with a ready value.
 */
package com.mirera.vgep.fragment.auth;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ResetPasswordFragment_MembersInjector implements MembersInjector<ResetPasswordFragment> {
  private final Provider<Context> applicationContextProvider;

  public ResetPasswordFragment_MembersInjector(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<ResetPasswordFragment> create(
      Provider<Context> applicationContextProvider) {
    return new ResetPasswordFragment_MembersInjector(applicationContextProvider);
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    // Asks the provider on each call rather than caching its first value.
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectApplicationContext(ResetPasswordFragment instance,
      Context applicationContext) {
    // Direct write with no check; the field must be non-private and null is stored unchanged.
    instance.applicationContext = applicationContext;
  }
}
