package com.mirera.vgep.fragment.auth;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import injector.MembersInjector;
import provider.DependencyProvider;

/**
 * Sets the injected fields on CreateAccountFragment; each provider is read once per injectMembers
 * call.
 */
public final class CreateAccountFragment_MembersInjector implements MembersInjector<CreateAccountFragment> {
  private final DependencyProvider<Context> applicationContextProvider;

  private final DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public CreateAccountFragment_MembersInjector(
      DependencyProvider<Context> applicationContextProvider,
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<CreateAccountFragment> create(
      DependencyProvider<Context> applicationContextProvider,
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    return new CreateAccountFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  /**
   * Static so it can be called per field without an injector instance; it writes the field
   * directly, so the field must not be private.
   */
  public static void injectApplicationContext(CreateAccountFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectSharedPreferenceManager(CreateAccountFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
