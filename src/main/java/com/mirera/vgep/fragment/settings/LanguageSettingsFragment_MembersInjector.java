package com.mirera.vgep.fragment.settings;

import app.analytics.AnalyticsTracker;
import injection.MembersInjector;
import provider.DependencyProvider;

/**
 * Sets the analytics field of LanguageSettingsFragment from its provider.
 */
public final class LanguageSettingsFragment_MembersInjector implements MembersInjector {
   private final DependencyProvider logAnalyticsProvider;

   public LanguageSettingsFragment_MembersInjector(DependencyProvider logAnalyticsProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(DependencyProvider logAnalyticsProvider) {
      return new LanguageSettingsFragment_MembersInjector(logAnalyticsProvider);
   }

   public static void injectLogAnalytics(LanguageSettingsFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   /**
    * Anything other than a LanguageSettingsFragment throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((LanguageSettingsFragment)instance);
   }

   public void injectMembers(LanguageSettingsFragment fragment) {
      // A fresh get() on each call; sharing depends on the provider's scope.
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
