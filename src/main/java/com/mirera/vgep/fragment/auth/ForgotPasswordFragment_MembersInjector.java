/*
 * Sets a ForgotPasswordFragment's application context from one provider, either through
 * injectMembers or by calling the static setter directly.
 */
package com.mirera.vgep.fragment.auth;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<Context> applicationContextProvider;

  public ForgotPasswordFragment_MembersInjector(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<Context> applicationContextProvider) {
    return new ForgotPasswordFragment_MembersInjector(applicationContextProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // Calls get() each time, so every injection takes whatever the provider hands out at that
    // moment.
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  public static void injectApplicationContext(ForgotPasswordFragment instance,
      Context applicationContext) {
    // Direct write with no check, so the field cannot be private and null is stored as is.
    instance.applicationContext = applicationContext;
  }
}
