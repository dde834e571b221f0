/*
 * Dagger members injector for KillSwitchDetailsFragment that sets its logAnalytics field.
 * injectMembers asks the held provider for an AnalyticsTracker on every call and assigns it
 * through the public static helper, so each injection takes whatever instance the provider returns
 * at that moment.
 */
package com.mirera.vgep.fragment.settings;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class KillSwitchDetailsFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;

   public KillSwitchDetailsFragment_MembersInjector(Provider logAnalyticsProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(Provider logAnalyticsProvider) {
      return new KillSwitchDetailsFragment_MembersInjector(logAnalyticsProvider);
   }

   public static void injectLogAnalytics(KillSwitchDetailsFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   /**
    * Casts the untyped instance; passing anything other than a KillSwitchDetailsFragment throws
    * ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((KillSwitchDetailsFragment)instance);
   }

   public void injectMembers(KillSwitchDetailsFragment fragment) {
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
