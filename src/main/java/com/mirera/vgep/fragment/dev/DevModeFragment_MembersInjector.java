/*
 * Dagger members injector that fills DevModeFragment's remoteConfigManager field from a provider,
 * calling the provider again on each injection.
 */
package com.mirera.vgep.fragment.dev;

import com.mirera.data.remote.config.RemoteConfigManager;

import javax.inject.Provider;
import dagger.MembersInjector;
public final class DevModeFragment_MembersInjector implements MembersInjector {
  private final Provider remoteConfigManagerProvider;

  public DevModeFragment_MembersInjector(Provider remoteConfigManagerProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  public static MembersInjector create(Provider remoteConfigManagerProvider) {
    return new DevModeFragment_MembersInjector(remoteConfigManagerProvider);
  }

  /**
   * Untyped MembersInjector entry point; it casts and delegates, so an argument that is not a
   * DevModeFragment throws ClassCastException.
   */
  public void injectMembers(Object instance) {
    injectMembers((DevModeFragment) instance);
  }

  public void injectMembers(DevModeFragment instance) {
    injectRemoteConfigManager(instance, (RemoteConfigManager) remoteConfigManagerProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance; it assigns the value as given, with
   * no null check.
   */
  public static void injectRemoteConfigManager(DevModeFragment instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
