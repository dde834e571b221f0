/*
 * Fills the fields of a VpnConnectionFragment from seven providers. injectMembers first sets the
 * inherited server repository through BaseFragment_MembersInjector, then sets the six fields of
 * this fragment, each through its own static setter. The providers are raw, so each get() result
 * is cast to the field's type where it is used. create and the constructor take the providers in
 * the same order.
 */
package com.mirera.vgep.fragment.vpn;

import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vpn.VpnAdController;
import com.mirera.vpn.VpnController;

import app.analytics.AnalyticsTracker;
import app.billing.BillingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;
import app.rating.InAppRatingManager;
import repository.ServerRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class VpnConnectionFragment_MembersInjector implements MembersInjector<VpnConnectionFragment> {
  // Because these Provider fields are raw, the compiler cannot check what each yields. A provider
  // passed in the wrong constructor position fails only at injection, with a ClassCastException
  // from the cast in injectMembers.
  private final Provider serverRepositoryProvider;

  private final Provider logAnalyticsProvider;

  private final Provider vpnControllerProvider;

  private final Provider vpnAdManagerProvider;

  private final Provider remoteConfigManagerProvider;

  private final Provider billingProvider;

  private final Provider inAppRatingManagerProvider;

  // Stores the providers without calling them, so no dependency is fetched until injectMembers
  // runs.
  public VpnConnectionFragment_MembersInjector(Provider serverRepositoryProvider,
      Provider logAnalyticsProvider, Provider vpnControllerProvider,
      Provider vpnAdManagerProvider, Provider remoteConfigManagerProvider,
      Provider billingProvider, Provider inAppRatingManagerProvider) {
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.logAnalyticsProvider = logAnalyticsProvider;
    this.vpnControllerProvider = vpnControllerProvider;
    this.vpnAdManagerProvider = vpnAdManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.billingProvider = billingProvider;
    this.inAppRatingManagerProvider = inAppRatingManagerProvider;
  }

  public static MembersInjector<VpnConnectionFragment> create(
      Provider serverRepositoryProvider, Provider logAnalyticsProvider,
      Provider vpnControllerProvider, Provider vpnAdManagerProvider,
      Provider remoteConfigManagerProvider, Provider billingProvider,
      Provider inAppRatingManagerProvider) {
    return new VpnConnectionFragment_MembersInjector(serverRepositoryProvider, logAnalyticsProvider, vpnControllerProvider, vpnAdManagerProvider, remoteConfigManagerProvider, billingProvider, inAppRatingManagerProvider);
  }

  @Override
  public void injectMembers(VpnConnectionFragment instance) {
    // The base field goes first, through the shared static setter, so this class does not
    // duplicate it. Each get() is called once per injectMembers, and whether it yields a new or
    // shared object depends on the provider.
    BaseFragment_MembersInjector.injectServerRepository(instance, (ServerRepository) serverRepositoryProvider.get());
    injectLogAnalytics(instance, (AnalyticsTracker) logAnalyticsProvider.get());
    injectVpnController(instance, (VpnController) vpnControllerProvider.get());
    injectVpnAdManager(instance, (VpnAdController) vpnAdManagerProvider.get());
    injectRemoteConfigManager(instance, (RemoteConfigManager) remoteConfigManagerProvider.get());
    injectBillingProvider(instance, (BillingProvider) billingProvider.get());
    injectInAppRatingManager(instance, (InAppRatingManager) inAppRatingManagerProvider.get());
  }

  // Each static setter assigns straight to a fragment field, so those fields must not be private.
  // A null argument is stored as is.
  public static void injectLogAnalytics(VpnConnectionFragment instance,
      AnalyticsTracker logAnalytics) {
    instance.logAnalytics = logAnalytics;
  }

  public static void injectVpnController(VpnConnectionFragment instance,
      VpnController vpnController) {
    instance.vpnController = vpnController;
  }

  public static void injectVpnAdManager(VpnConnectionFragment instance,
      VpnAdController vpnAdManager) {
    instance.vpnAdManager = vpnAdManager;
  }

  public static void injectRemoteConfigManager(VpnConnectionFragment instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  public static void injectBillingProvider(VpnConnectionFragment instance,
      BillingProvider billingProvider) {
    instance.billingProvider = billingProvider;
  }

  public static void injectInAppRatingManager(VpnConnectionFragment instance,
      InAppRatingManager inAppRatingManager) {
    instance.inAppRatingManager = inAppRatingManager;
  }
}
