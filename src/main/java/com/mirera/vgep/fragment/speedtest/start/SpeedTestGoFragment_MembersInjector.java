/*
 * Sets five fields on a SpeedTestGoFragment: a shared preference manager, a remote config manager,
 * an ad manager, an analytics tracker and an ad event tracker. injectMembers asks each stored
 * provider for one value and passes it to the matching static inject method, which assigns the
 * fragment field directly. The static methods can also be called on their own to set a single
 * field, for example with a test double.
 */
package com.mirera.vgep.fragment.speedtest.start;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.data.remote.config.RemoteConfigManager;

import javax.inject.Provider;
import app.ads.AdManager;
import app.ads.AdEventTracker;

import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;
public final class SpeedTestGoFragment_MembersInjector implements MembersInjector<SpeedTestGoFragment> {
  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<AdManager> adManagerProvider;

  private final Provider<AnalyticsTracker> logAnalyticsProvider;

  private final Provider<AdEventTracker> adTrackingHelperProvider;

  public SpeedTestGoFragment_MembersInjector(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<AdManager> adManagerProvider,
      Provider<AnalyticsTracker> logAnalyticsProvider,
      Provider<AdEventTracker> adTrackingHelperProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.adManagerProvider = adManagerProvider;
    this.logAnalyticsProvider = logAnalyticsProvider;
    this.adTrackingHelperProvider = adTrackingHelperProvider;
  }

  /**
   * Returns the injector typed only as MembersInjector, so callers depend on the interface rather
   * than on this class.
   */
  public static MembersInjector<SpeedTestGoFragment> create(
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<AdManager> adManagerProvider,
      Provider<AnalyticsTracker> logAnalyticsProvider,
      Provider<AdEventTracker> adTrackingHelperProvider) {
    return new SpeedTestGoFragment_MembersInjector(sharedPreferenceManagerProvider, remoteConfigManagerProvider, adManagerProvider, logAnalyticsProvider, adTrackingHelperProvider);
  }

  @Override
  public void injectMembers(SpeedTestGoFragment instance) {
    // Fields are filled in this order, with one provider call each. If a provider throws, the
    // fields after it stay unset while the earlier ones are already assigned.
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    injectAdManager(instance, adManagerProvider.get());
    injectLogAnalytics(instance, logAnalyticsProvider.get());
    injectAdTrackingHelper(instance, adTrackingHelperProvider.get());
  }

  /**
   * Each static setter writes straight into a fragment field that must be reachable from this
   * package. The value is stored as given, null included, with no check.
   */
  public static void injectAdManager(SpeedTestGoFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectAdTrackingHelper(SpeedTestGoFragment instance,
      AdEventTracker adTrackingHelper) {
    instance.adTrackingHelper = adTrackingHelper;
  }

  public static void injectLogAnalytics(SpeedTestGoFragment instance,
      AnalyticsTracker logAnalytics) {
    instance.logAnalytics = logAnalytics;
  }

  public static void injectRemoteConfigManager(SpeedTestGoFragment instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  public static void injectSharedPreferenceManager(SpeedTestGoFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
