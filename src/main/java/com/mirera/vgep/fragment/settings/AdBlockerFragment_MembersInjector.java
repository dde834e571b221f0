/*
 * Fills the three injectable fields of an AdBlockerFragment from Dagger providers. injectMembers
 * takes one value from each provider and passes it to the matching static setter, which writes it
 * straight into the fragment's field. The static setters can also be called on their own with a
 * value that is already built.
 */
package com.mirera.vgep.fragment.settings;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.vpn.VpnController;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AdBlockerFragment_MembersInjector implements MembersInjector<AdBlockerFragment> {
  // Each provider is asked for a value on every injectMembers call, so whether the same instance
  // comes back depends on how that type is bound.
  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final Provider<VpnController> vpnControllerProvider;

  // Supplies the AnalyticsTracker that ends up in the fragment field named
  // logAnalyticsInterceptor.
  private final Provider<AnalyticsTracker> logAnalyticsInterceptorProvider;

  public AdBlockerFragment_MembersInjector(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<VpnController> vpnControllerProvider,
      Provider<AnalyticsTracker> logAnalyticsInterceptorProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.vpnControllerProvider = vpnControllerProvider;
    this.logAnalyticsInterceptorProvider = logAnalyticsInterceptorProvider;
  }

  // Static factory that does the same as the constructor; it only keeps the providers and takes no
  // values until injectMembers runs.
  public static MembersInjector<AdBlockerFragment> create(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<VpnController> vpnControllerProvider,
      Provider<AnalyticsTracker> logAnalyticsInterceptorProvider) {
    return new AdBlockerFragment_MembersInjector(sharedPreferenceManagerProvider, vpnControllerProvider, logAnalyticsInterceptorProvider);
  }

  @Override
  public void injectMembers(AdBlockerFragment instance) {
    // Fields are set in a fixed order: preferences, then VPN controller, then analytics tracker.
    // If a provider throws, the fields after it stay unset.
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectVpnController(instance, vpnControllerProvider.get());
    injectLogAnalyticsInterceptor(instance, logAnalyticsInterceptorProvider.get());
  }

  public static void injectSharedPreferenceManager(AdBlockerFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    // Writes the field directly, so the field must be visible to this package and cannot be
    // private.
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }

  public static void injectVpnController(AdBlockerFragment instance, VpnController vpnController) {
    instance.vpnController = vpnController;
  }

  public static void injectLogAnalyticsInterceptor(AdBlockerFragment instance,
      AnalyticsTracker logAnalyticsInterceptor) {
    instance.logAnalyticsInterceptor = logAnalyticsInterceptor;
  }
}
