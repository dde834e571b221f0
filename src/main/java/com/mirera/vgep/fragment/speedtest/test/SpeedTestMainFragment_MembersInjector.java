/*
 * Sets the analytics tracker and shared preference manager fields on a SpeedTestMainFragment.
 * injectMembers takes one value from each stored provider and hands it to the matching static
 * setter, which assigns the field directly. The setters can also be used alone to set one field.
 */
package com.mirera.vgep.fragment.speedtest.test;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import javax.inject.Provider;
import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;
public final class SpeedTestMainFragment_MembersInjector implements MembersInjector<SpeedTestMainFragment> {
  private final Provider<AnalyticsTracker> logAnalyticsProvider;

  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  public SpeedTestMainFragment_MembersInjector(
      Provider<AnalyticsTracker> logAnalyticsProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    this.logAnalyticsProvider = logAnalyticsProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
  }

  public static MembersInjector<SpeedTestMainFragment> create(
      Provider<AnalyticsTracker> logAnalyticsProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider) {
    return new SpeedTestMainFragment_MembersInjector(logAnalyticsProvider, sharedPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(SpeedTestMainFragment instance) {
    // Analytics tracker is set first; if its provider throws, the preference manager field is left
    // unset.
    injectLogAnalytics(instance, logAnalyticsProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
  }

  public static void injectLogAnalytics(SpeedTestMainFragment instance,
      AnalyticsTracker logAnalytics) {
    instance.logAnalytics = logAnalytics;
  }

  /**
   * Assigns the value exactly as given, with no null check.
   */
  public static void injectSharedPreferenceManager(SpeedTestMainFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }
}
