/*
 * Supplies RemoteConfigManager objects through the DependencyProvider interface. Each get asks the
 * wrapped provider for a SharedPreferenceManager, so each call builds a new manager.
 */
package com.mirera.data.remote.config;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import firestore.proto.DependencyProvider;

public final class RemoteConfigManager_Factory implements DependencyProvider {
  private final DependencyProvider sharedPreferenceManagerProvider;

  public RemoteConfigManager_Factory(
      DependencyProvider sharedPreferenceManagerProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  @Override
  public RemoteConfigManager get() {
    // The provider is untyped, so its result is cast here; a provider that returns any other type
    // fails with ClassCastException.
    return newInstance((SharedPreferenceManager) sharedPreferenceManagerProvider.get());
  }

  public static RemoteConfigManager_Factory create(
      DependencyProvider sharedPreferenceManagerProvider) {
    return new RemoteConfigManager_Factory(sharedPreferenceManagerProvider);
  }

  public static RemoteConfigManager newInstance(
      SharedPreferenceManager sharedPreferenceManager) {
    return new RemoteConfigManager(sharedPreferenceManager);
  }
}
