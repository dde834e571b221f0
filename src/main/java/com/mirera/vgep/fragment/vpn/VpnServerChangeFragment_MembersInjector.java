/*
 * Fills the fields of a VpnServerChangeFragment from six raw providers. injectMembers sets the
 * inherited server repository through BaseFragment_MembersInjector, then the preference manager,
 * billing, analytics, VPN controller and application context, casting each get() result to the
 * field type. The constructor and create only store the providers, so no dependency is fetched
 * before injectMembers.
 */
package com.mirera.vgep.fragment.vpn;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.vpn.VpnController;

import app.analytics.AnalyticsTracker;
import app.billing.BillingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;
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
public final class VpnServerChangeFragment_MembersInjector implements MembersInjector<VpnServerChangeFragment> {
  private final Provider serverRepositoryProvider;

  private final Provider sharedPreferenceManagerProvider;

  private final Provider billingProvider;

  private final Provider logAnalyticsProvider;

  private final Provider vpnControllerProvider;

  // Its value is cast only to Context, so the cast in injectMembers accepts any Context subtype.
  private final Provider applicationContextProvider;

  // Parameters must arrive in the order create passes them. The raw types let a swapped pair
  // compile, and the mistake then surfaces as a ClassCastException during injection.
  public VpnServerChangeFragment_MembersInjector(Provider serverRepositoryProvider,
      Provider sharedPreferenceManagerProvider, Provider billingProvider,
      Provider logAnalyticsProvider, Provider vpnControllerProvider,
      Provider applicationContextProvider) {
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.billingProvider = billingProvider;
    this.logAnalyticsProvider = logAnalyticsProvider;
    this.vpnControllerProvider = vpnControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<VpnServerChangeFragment> create(
      Provider serverRepositoryProvider,
      Provider sharedPreferenceManagerProvider, Provider billingProvider,
      Provider logAnalyticsProvider, Provider vpnControllerProvider,
      Provider applicationContextProvider) {
    return new VpnServerChangeFragment_MembersInjector(serverRepositoryProvider, sharedPreferenceManagerProvider, billingProvider, logAnalyticsProvider, vpnControllerProvider, applicationContextProvider);
  }

  @Override
  public void injectMembers(VpnServerChangeFragment instance) {
    // The base field is written first, and each later setter writes a distinct field. A provider
    // that throws stops injection and leaves the remaining fields unset.
    BaseFragment_MembersInjector.injectServerRepository(instance, (ServerRepository) serverRepositoryProvider.get());
    injectSharedPreferenceManager(instance, (SharedPreferenceManager) sharedPreferenceManagerProvider.get());
    injectBillingProvider(instance, (BillingProvider) billingProvider.get());
    injectLogAnalytics(instance, (AnalyticsTracker) logAnalyticsProvider.get());
    injectVpnController(instance, (VpnController) vpnControllerProvider.get());
    injectApplicationContext(instance, (Context) applicationContextProvider.get());
  }

  // The static setters write the fragment fields directly, so those fields must not be private.
  // They also let other code inject one field without running injectMembers.
  public static void injectSharedPreferenceManager(VpnServerChangeFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }

  public static void injectBillingProvider(VpnServerChangeFragment instance,
      BillingProvider billingProvider) {
    instance.billingProvider = billingProvider;
  }

  public static void injectLogAnalytics(VpnServerChangeFragment instance,
      AnalyticsTracker logAnalytics) {
    instance.logAnalytics = logAnalytics;
  }

  public static void injectVpnController(VpnServerChangeFragment instance,
      VpnController vpnController) {
    instance.vpnController = vpnController;
  }

  public static void injectApplicationContext(VpnServerChangeFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
