/*
 * Sets the SharedPreferenceManager field of a DevModeSocketSessionLogsFragment. A stored provider
 * supplies the value, and injectMembers hands it to a static setter that writes the field.
 */
package com.mirera.vgep.fragment.dev.tabs;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class DevModeSocketSessionLogsFragment_MembersInjector implements MembersInjector<DevModeSocketSessionLogsFragment> {
  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public DevModeSocketSessionLogsFragment_MembersInjector(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<DevModeSocketSessionLogsFragment> create(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    return new DevModeSocketSessionLogsFragment_MembersInjector(sharedPreferenceManagerProvider);
  }

  /**
   * Each injection calls get once, so a repeated call replaces the field with the provider's
   * latest value.
   */
  @Override
  public void injectMembers(DevModeSocketSessionLogsFragment instance) {
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  /**
   * The setter stores whatever it is given, null included.
   */
  public static void injectSharedPreferenceManager(DevModeSocketSessionLogsFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
