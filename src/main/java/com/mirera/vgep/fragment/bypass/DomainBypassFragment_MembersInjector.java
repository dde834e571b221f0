/*
 * Copies three dependencies from providers into the fields of a DomainBypassFragment: analytics,
 * preferences and the ad manager. The Object overload casts and delegates to the typed one. The
 * typed overload calls each provider once and hands the result to a static setter for that field.
 */
package com.mirera.vgep.fragment.bypass;

import app.ads.AdManager;
import app.analytics.AnalyticsTracker;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class DomainBypassFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;
   private final Provider sharedPreferenceManagerProvider;
   private final Provider adManagerProvider;

   /**
    * Throws ClassCastException for any instance that is not a DomainBypassFragment.
    */
   public void injectMembers(Object instance) {
      injectMembers((DomainBypassFragment)instance);
   }

   public void injectMembers(DomainBypassFragment instance) {
      // Every injectMembers call reads every provider again, so injecting the same fragment twice
      // requests new values from any provider that is not scoped.
      injectLogAnalytics(instance, (AnalyticsTracker)this.logAnalyticsProvider.get());
      injectSharedPreferenceManager(instance, (SharedPreferenceManager)this.sharedPreferenceManagerProvider.get());
      injectAdManager(instance, (AdManager)this.adManagerProvider.get());
   }

   public DomainBypassFragment_MembersInjector(Provider logAnalyticsProvider, Provider sharedPreferenceManagerProvider, Provider adManagerProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
      this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
      this.adManagerProvider = adManagerProvider;
   }

   public static MembersInjector create(Provider logAnalyticsProvider, Provider sharedPreferenceManagerProvider, Provider adManagerProvider) {
      return new DomainBypassFragment_MembersInjector(logAnalyticsProvider, sharedPreferenceManagerProvider, adManagerProvider);
   }

   /**
    * Assigns the field directly with no null check; it can be used alone to set just this
    * dependency.
    */
   public static void injectAdManager(DomainBypassFragment instance, AdManager adManager) {
      instance.adManager = adManager;
   }

   public static void injectLogAnalytics(DomainBypassFragment instance, AnalyticsTracker logAnalytics) {
      instance.logAnalytics = logAnalytics;
   }

   public static void injectSharedPreferenceManager(DomainBypassFragment instance, SharedPreferenceManager sharedPreferenceManager) {
      instance.sharedPreferenceManager = sharedPreferenceManager;
   }
}
