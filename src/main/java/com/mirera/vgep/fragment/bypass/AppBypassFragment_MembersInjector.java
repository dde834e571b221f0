/*
 * Copies four dependencies from their providers into the matching fields of an AppBypassFragment:
 * analytics, preferences, the ad manager and an ad event tracker. The Object overload of
 * injectMembers casts its argument and delegates to the typed overload. That overload reads each
 * provider once per call and passes the value to a per-field static setter, which assigns the
 * field directly. The static setters can also be called on their own to set a single field.
 */
package com.mirera.vgep.fragment.bypass;

import app.ads.AdEventTracker;
import app.ads.AdManager;
import app.analytics.AnalyticsTracker;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class AppBypassFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;
   private final Provider sharedPreferenceManagerProvider;
   private final Provider adManagerProvider;
   /**
    * Yields an AdEventTracker, which is cast at use and stored in the fragment's adTrackingHelper
    * field.
    */
   private final Provider adTrackingHelperProvider;

   public void injectMembers(Object instance) {
      // Any instance that is not an AppBypassFragment fails here with ClassCastException before
      // any field is touched.
      injectMembers((AppBypassFragment)instance);
   }

   public void injectMembers(AppBypassFragment instance) {
      // Fields are filled in the order analytics, preferences, ad manager, tracker. If a provider
      // throws, the fields before it stay assigned and the later ones stay as they were. Each call
      // to injectMembers asks every provider again.
      injectLogAnalytics(instance, (AnalyticsTracker)this.logAnalyticsProvider.get());
      injectSharedPreferenceManager(instance, (SharedPreferenceManager)this.sharedPreferenceManagerProvider.get());
      injectAdManager(instance, (AdManager)this.adManagerProvider.get());
      injectAdTrackingHelper(instance, (AdEventTracker)this.adTrackingHelperProvider.get());
   }

   /**
    * All four parameters are raw Provider, so swapping two of them still compiles and fails only
    * at the casts in injectMembers.
    */
   public AppBypassFragment_MembersInjector(Provider logAnalyticsProvider, Provider sharedPreferenceManagerProvider, Provider adManagerProvider, Provider adTrackingHelperProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
      this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
      this.adManagerProvider = adManagerProvider;
      this.adTrackingHelperProvider = adTrackingHelperProvider;
   }

   /**
    * Static factory that builds the same injector as the constructor, typed as the raw
    * MembersInjector.
    */
   public static MembersInjector create(Provider logAnalyticsProvider, Provider sharedPreferenceManagerProvider, Provider adManagerProvider, Provider adTrackingHelperProvider) {
      return new AppBypassFragment_MembersInjector(logAnalyticsProvider, sharedPreferenceManagerProvider, adManagerProvider, adTrackingHelperProvider);
   }

   /**
    * Plain field write with no null check, so the field must be visible from this package.
    */
   public static void injectAdManager(AppBypassFragment instance, AdManager adManager) {
      instance.adManager = adManager;
   }

   public static void injectAdTrackingHelper(AppBypassFragment instance, AdEventTracker adTrackingHelper) {
      instance.adTrackingHelper = adTrackingHelper;
   }

   public static void injectLogAnalytics(AppBypassFragment instance, AnalyticsTracker logAnalytics) {
      instance.logAnalytics = logAnalytics;
   }

   public static void injectSharedPreferenceManager(AppBypassFragment instance, SharedPreferenceManager sharedPreferenceManager) {
      instance.sharedPreferenceManager = sharedPreferenceManager;
   }
}
