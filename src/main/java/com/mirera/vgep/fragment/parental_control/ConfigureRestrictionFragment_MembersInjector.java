/*
 * Sets two fields of a ConfigureRestrictionFragment, applicationContext and logAnalytics, each
 * from its own Provider. The typed injectMembers reads both providers on every call and passes
 * each value to its static setter. Either setter can also be called alone to set just that field.
 */
package com.mirera.vgep.fragment.parental_control;

import android.content.Context;
import app.analytics.AnalyticsTracker;
import javax.inject.Provider;
import dagger.MembersInjector;

public final class ConfigureRestrictionFragment_MembersInjector implements MembersInjector {
    /**
     * Both providers are raw types, so their values are cast to Context and AnalyticsTracker at
     * the point of use.
     */
    private final Provider applicationContextProvider;
    private final Provider logAnalyticsProvider;

    public ConfigureRestrictionFragment_MembersInjector(Provider applicationContextProvider, Provider logAnalyticsProvider) {
        this.applicationContextProvider = applicationContextProvider;
        this.logAnalyticsProvider = logAnalyticsProvider;
    }

    public static MembersInjector create(Provider applicationContextProvider, Provider logAnalyticsProvider) {
        return new ConfigureRestrictionFragment_MembersInjector(applicationContextProvider, logAnalyticsProvider);
    }

    public static void injectApplicationContext(ConfigureRestrictionFragment instance, Context applicationContext) {
        instance.applicationContext = applicationContext;
    }

    public static void injectLogAnalytics(ConfigureRestrictionFragment instance, AnalyticsTracker logAnalytics) {
        instance.logAnalytics = logAnalytics;
    }

    /**
     * Untyped MembersInjector entry point; casts and forwards, so an argument of another type
     * throws ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((ConfigureRestrictionFragment) instance);
    }

    /**
     * Each call sets both fields, context first and then the analytics tracker, with a separate
     * get() on each provider.
     */
    public void injectMembers(ConfigureRestrictionFragment instance) {
        injectApplicationContext(instance, (Context) applicationContextProvider.get());
        injectLogAnalytics(instance, (AnalyticsTracker) logAnalyticsProvider.get());
    }
}
