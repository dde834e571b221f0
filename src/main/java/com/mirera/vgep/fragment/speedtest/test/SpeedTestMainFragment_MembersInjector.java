package com.mirera.vgep.fragment.speedtest.test;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import providers.DependencyProvider;

import app.analytics.AnalyticsTracker;

import injection.MembersInjector;

/**
 * Assigns SpeedTestMainFragment's two injected fields directly, so those fields must be
 * non-private.
 */
public final class SpeedTestMainFragment_MembersInjector implements MembersInjector<SpeedTestMainFragment> {
  private final DependencyProvider<AnalyticsTracker> logAnalyticsProvider;

  private final DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public SpeedTestMainFragment_MembersInjector(
      DependencyProvider<AnalyticsTracker> logAnalyticsProvider,
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.logAnalyticsProvider = logAnalyticsProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<SpeedTestMainFragment> create(
      DependencyProvider<AnalyticsTracker> logAnalyticsProvider,
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    return new SpeedTestMainFragment_MembersInjector(logAnalyticsProvider, sharedPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(SpeedTestMainFragment instance) {
    // The analytics tracker is set before the preference manager, and each provider is read once
    // per injection.
    injectLogAnalytics(instance, logAnalyticsProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  public static void injectLogAnalytics(SpeedTestMainFragment instance,
      AnalyticsTracker logAnalytics) {
    instance.logAnalytics = logAnalytics;
  }

  public static void injectSharedPreferenceManager(SpeedTestMainFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
