/*
 * Fills a CreateAccountFragment's application context and shared preference manager from two
 * providers. injectMembers pulls one value from each provider per call and passes it to the
 * matching static setter, which callers can also use directly with values already in hand.
 */
package com.mirera.vgep.fragment.auth;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class CreateAccountFragment_MembersInjector implements MembersInjector<CreateAccountFragment> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public CreateAccountFragment_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<CreateAccountFragment> create(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    // Static factory with the same effect as the constructor; it keeps no cache, so each call
    // builds a new injector.
    return new CreateAccountFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    // Context is set first, then the preference manager; each provider is asked again on every
    // injectMembers call.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  public static void injectApplicationContext(CreateAccountFragment instance,
      Context applicationContext) {
    // Plain field write with no null check, so the field must not be private and a null argument
    // is stored as null.
    instance.applicationContext = applicationContext;
  }

  public static void injectSharedPreferenceManager(CreateAccountFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
