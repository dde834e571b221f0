package com.mirera.vgep.fragment.dev.tabs;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import injector.MembersInjector;
import provider.DependencyProvider;

/**
 * Only the preference manager is injected; the fragment field must stay package-visible for the
 * assignment below.
 */
public final class DevModeSocketSessionLogsFragment_MembersInjector implements MembersInjector<DevModeSocketSessionLogsFragment> {
  private final DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public DevModeSocketSessionLogsFragment_MembersInjector(
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<DevModeSocketSessionLogsFragment> create(
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    return new DevModeSocketSessionLogsFragment_MembersInjector(sharedPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(DevModeSocketSessionLogsFragment instance) {
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  public static void injectSharedPreferenceManager(DevModeSocketSessionLogsFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
