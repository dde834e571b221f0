/*
 * Dagger members injector for LanguageSettingsFragment that assigns its logAnalytics field. Each
 * injectMembers call fetches an AnalyticsTracker from the stored provider and writes it through
 * the static helper, which needs the field to be reachable from this package.
 */
package com.mirera.vgep.fragment.settings;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class LanguageSettingsFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;

   public LanguageSettingsFragment_MembersInjector(Provider logAnalyticsProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(Provider logAnalyticsProvider) {
      return new LanguageSettingsFragment_MembersInjector(logAnalyticsProvider);
   }

   public static void injectLogAnalytics(LanguageSettingsFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   /**
    * Untyped entry point; a wrong instance type throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((LanguageSettingsFragment)instance);
   }

   public void injectMembers(LanguageSettingsFragment fragment) {
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
