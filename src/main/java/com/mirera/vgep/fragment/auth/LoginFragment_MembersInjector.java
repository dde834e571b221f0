/*
 * Fills a LoginFragment's application context, shared preference manager and secure storage
 * manager from three providers. injectMembers takes one value from each provider per call and
 * passes it to the matching static setter; the setters can also be called on their own with values
 * already at hand.
 */
package com.mirera.vgep.fragment.auth;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;
import security.SecureStorageManager;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final Provider<SecureStorageManager> secureStorageManagerProvider;

  public LoginFragment_MembersInjector(Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<SecureStorageManager> secureStorageManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.secureStorageManagerProvider = secureStorageManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<SecureStorageManager> secureStorageManagerProvider) {
    // Static factory equal to calling the constructor; each call returns a new injector.
    return new LoginFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider, secureStorageManagerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Sets context, then preferences, then secure storage; each provider is asked anew on every
    // call.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectSecureStorageManager(instance, secureStorageManagerProvider.get());
  }

  public static void injectApplicationContext(LoginFragment instance, Context applicationContext) {
    // Plain field writes with no null check, so these fields must be reachable from this package
    // and a null is stored as is.
    instance.applicationContext = applicationContext;
  }

  public static void injectSecureStorageManager(LoginFragment instance,
      SecureStorageManager secureStorageManager) {
    instance.secureStorageManager = secureStorageManager;
  }

  public static void injectSharedPreferenceManager(LoginFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
