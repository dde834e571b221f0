package com.mirera.vgep.fragment.speedtest.start;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.data.remote.config.RemoteConfigManager;

import providers.DependencyProvider;

import app.ads.AdManager;
import app.ads.AdEventTracker;

import app.analytics.AnalyticsTracker;

import injection.MembersInjector;

/**
 * Writes the five injected fields of SpeedTestGoFragment directly, so those fields must not be
 * private.
 */
public final class SpeedTestGoFragment_MembersInjector implements MembersInjector<SpeedTestGoFragment> {
  private final DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final DependencyProvider<RemoteConfigManager> remoteConfigManagerProvider;

  private final DependencyProvider<AdManager> adManagerProvider;

  private final DependencyProvider<AnalyticsTracker> logAnalyticsProvider;

  private final DependencyProvider<AdEventTracker> adTrackingHelperProvider;

  /**
   * Every provider must be non-null; the providers are resolved only when injectMembers runs.
   */
  public SpeedTestGoFragment_MembersInjector(
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      DependencyProvider<RemoteConfigManager> remoteConfigManagerProvider,
      DependencyProvider<AdManager> adManagerProvider,
      DependencyProvider<AnalyticsTracker> logAnalyticsProvider,
      DependencyProvider<AdEventTracker> adTrackingHelperProvider) {
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.adManagerProvider = adManagerProvider;
    this.logAnalyticsProvider = logAnalyticsProvider;
    this.adTrackingHelperProvider = adTrackingHelperProvider;
  }

  public static MembersInjector<SpeedTestGoFragment> create(
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      DependencyProvider<RemoteConfigManager> remoteConfigManagerProvider,
      DependencyProvider<AdManager> adManagerProvider,
      DependencyProvider<AnalyticsTracker> logAnalyticsProvider,
      DependencyProvider<AdEventTracker> adTrackingHelperProvider) {
    return new SpeedTestGoFragment_MembersInjector(sharedPreferenceManagerProvider, remoteConfigManagerProvider, adManagerProvider, logAnalyticsProvider, adTrackingHelperProvider);
  }

  @Override
  public void injectMembers(SpeedTestGoFragment instance) {
    // Fields are filled in a fixed order, one provider read each, and a provider that throws
    // leaves the later fields unset.
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    injectAdManager(instance, adManagerProvider.get());
    injectLogAnalytics(instance, logAnalyticsProvider.get());
    injectAdTrackingHelper(instance, adTrackingHelperProvider.get());
  }

  /**
   * Static setters let each field be assigned on its own, outside injectMembers.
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
