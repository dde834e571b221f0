/*
 * Dagger members injector for KillSwitchFragment that sets two fields, billingProvider and
 * logAnalytics, from their providers. injectMembers pulls one value from each provider on every
 * call and assigns it through the matching static helper, which can also be called on its own to
 * set a single field.
 */
package com.mirera.vgep.fragment.settings;

import app.analytics.AnalyticsTracker;
import app.billing.BillingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class KillSwitchFragment_MembersInjector implements MembersInjector {
   private final Provider billingProvider;
   private final Provider logAnalyticsProvider;

   /**
    * Argument order, billing provider first and then analytics, has to match the order create is
    * called with, because both parameters have the raw Provider type and the compiler cannot catch
    * a swap.
    */
   public KillSwitchFragment_MembersInjector(Provider billingProvider, Provider logAnalyticsProvider) {
      this.billingProvider = billingProvider;
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(Provider billingProvider, Provider logAnalyticsProvider) {
      return new KillSwitchFragment_MembersInjector(billingProvider, logAnalyticsProvider);
   }

   public static void injectBillingProvider(KillSwitchFragment fragment, BillingProvider billingProvider) {
      fragment.billingProvider = billingProvider;
   }

   public static void injectLogAnalytics(KillSwitchFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   /**
    * A non-KillSwitchFragment argument fails here with ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((KillSwitchFragment)instance);
   }

   public void injectMembers(KillSwitchFragment fragment) {
      // Billing is set before analytics; if a provider throws, the fields assigned before it stay
      // set.
      injectBillingProvider(fragment, (BillingProvider)this.billingProvider.get());
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
