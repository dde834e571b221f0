package com.mirera.vgep.fragment.speedtest.result;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import app.analytics.AnalyticsTracker;

import app.billing.BillingProvider;

import dagger.MembersInjector;
import javax.inject.Provider;
/**
 * Fills three fields of a SpeedTestResultFragment from Dagger providers, one each for billing,
 * shared preferences and analytics. The providers are raw, so each value from get() is cast to its
 * field type when it is assigned. The constructor arguments arrive in the order billing,
 * preferences, analytics, which differs from the order the fields are declared in, so callers must
 * keep that argument order. The static inject methods assign one field each and can also be called
 * alone.
 */
public final class SpeedTestResultFragment_MembersInjector implements MembersInjector {
    private final Provider billingProvider;
    private final Provider logAnalyticsProvider;
    private final Provider sharedPreferenceManagerProvider;

    /**
     * The second argument feeds sharedPreferenceManagerProvider and the third feeds
     * logAnalyticsProvider, so swapping them causes a ClassCastException at injection.
     */
    public SpeedTestResultFragment_MembersInjector(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3) {
        this.billingProvider = dependencyProvider;
        this.sharedPreferenceManagerProvider = dependencyProvider2;
        this.logAnalyticsProvider = dependencyProvider3;
    }

    public static MembersInjector create(Provider dependencyProvider, Provider dependencyProvider2, Provider dependencyProvider3) {
        return new SpeedTestResultFragment_MembersInjector(dependencyProvider, dependencyProvider2, dependencyProvider3);
    }

    public void injectMembers(Object instance) {
        // Bridges the untyped MembersInjector method; passing anything that is not a
        // SpeedTestResultFragment throws ClassCastException.
        injectMembers((SpeedTestResultFragment) instance);
    }

    /**
     * Calls get() on each provider once per call, in the order billing, preferences, analytics;
     * whether repeated calls return the same objects depends on how each provider is bound.
     */
    public void injectMembers(SpeedTestResultFragment speedTestResultFragment) {
        injectBillingProvider(speedTestResultFragment, (BillingProvider) this.billingProvider.get());
        injectSharedPreferenceManager(speedTestResultFragment, (SharedPreferenceManager) this.sharedPreferenceManagerProvider.get());
        injectLogAnalytics(speedTestResultFragment, (AnalyticsTracker) this.logAnalyticsProvider.get());
    }

    public static void injectBillingProvider(SpeedTestResultFragment speedTestResultFragment, BillingProvider billingProvider) {
        // Writes the field directly, so it must be visible to this class in the same package.
        speedTestResultFragment.billingProvider = billingProvider;
    }

    public static void injectSharedPreferenceManager(SpeedTestResultFragment speedTestResultFragment, SharedPreferenceManager sharedPreferenceManager) {
        speedTestResultFragment.sharedPreferenceManager = sharedPreferenceManager;
    }

    public static void injectLogAnalytics(SpeedTestResultFragment speedTestResultFragment, AnalyticsTracker analyticsTracker) {
        speedTestResultFragment.logAnalytics = analyticsTracker;
    }
}
