/*
 * Sets the SharedPreferenceManager field of a DevModePremiumFragment. The injector keeps a
 * provider, and injectMembers passes its value to a static setter that assigns the field directly.
 */
package com.mirera.vgep.fragment.dev.tabs;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class DevModePremiumFragment_MembersInjector implements MembersInjector<DevModePremiumFragment> {
  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public DevModePremiumFragment_MembersInjector(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<DevModePremiumFragment> create(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    return new DevModePremiumFragment_MembersInjector(sharedPreferenceManagerProvider);
  }

  /**
   * Calls get once per injection; injecting again overwrites the field with the provider's current
   * value.
   */
  @Override
  public void injectMembers(DevModePremiumFragment instance) {
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  public static void injectSharedPreferenceManager(DevModePremiumFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
