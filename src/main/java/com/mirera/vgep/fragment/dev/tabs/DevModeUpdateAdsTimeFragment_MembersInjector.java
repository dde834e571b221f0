/*
 * Sets three fields of a DevModeUpdateAdsTimeFragment: a Context, a RemoteConfigManager and a
 * FreeVpnQuotaManager. Each field has its own javax.inject Provider. injectMembers reads the
 * providers in declaration order and passes each value to a public static setter that assigns the
 * fragment field directly, with no null check.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.content.Context;

import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vpn.FreeVpnQuotaManager;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class DevModeUpdateAdsTimeFragment_MembersInjector implements MembersInjector<DevModeUpdateAdsTimeFragment> {
  /**
   * Provides a plain Context; this class does nothing to make sure it is the application context
   * rather than an activity.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<FreeVpnQuotaManager> freeVpnQuotaManagerProvider;

  public DevModeUpdateAdsTimeFragment_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<FreeVpnQuotaManager> freeVpnQuotaManagerProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.freeVpnQuotaManagerProvider = freeVpnQuotaManagerProvider;
  }

  public static MembersInjector<DevModeUpdateAdsTimeFragment> create(
      Provider<Context> applicationContextProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<FreeVpnQuotaManager> freeVpnQuotaManagerProvider) {
    return new DevModeUpdateAdsTimeFragment_MembersInjector(applicationContextProvider, remoteConfigManagerProvider, freeVpnQuotaManagerProvider);
  }

  /**
   * One get per provider per call; injecting the same fragment again replaces all three fields.
   */
  @Override
  public void injectMembers(DevModeUpdateAdsTimeFragment instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    injectFreeVpnQuotaManager(instance, freeVpnQuotaManagerProvider.get());
  }

  public static void injectApplicationContext(DevModeUpdateAdsTimeFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectRemoteConfigManager(DevModeUpdateAdsTimeFragment instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  public static void injectFreeVpnQuotaManager(DevModeUpdateAdsTimeFragment instance,
      FreeVpnQuotaManager freeVpnQuotaManager) {
    instance.freeVpnQuotaManager = freeVpnQuotaManager;
  }
}
