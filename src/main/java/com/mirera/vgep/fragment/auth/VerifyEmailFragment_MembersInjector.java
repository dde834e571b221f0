/*
 * Fills a VerifyEmailFragment's application context and shared preference manager from two
 * providers; injectMembers fetches one value from each per call and routes it to the matching
 * static setter, which can also be used alone.
 */
package com.mirera.vgep.fragment.auth;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class VerifyEmailFragment_MembersInjector implements MembersInjector<VerifyEmailFragment> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public VerifyEmailFragment_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<VerifyEmailFragment> create(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    // Same as the constructor; a new injector comes back on every call.
    return new VerifyEmailFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(VerifyEmailFragment instance) {
    // Context is written before the preference manager, each from its own get() call.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  public static void injectApplicationContext(VerifyEmailFragment instance,
      Context applicationContext) {
    // No null check here, so a null argument is stored as null and the field must be visible to
    // this package.
    instance.applicationContext = applicationContext;
  }

  public static void injectSharedPreferenceManager(VerifyEmailFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
