/*
 * Dagger members injector for ProxySettingFragment that sets four fields: serverRepository,
 * sharedPreferenceManager, billingProvider and logAnalytics. serverRepository is not set by a
 * helper of this class but through BaseFragment_MembersInjector's static method, which accepts
 * this fragment; the other three go through this class's own static helpers. Each injectMembers
 * call takes one value from every provider in the order the constructor lists them.
 */
package com.mirera.vgep.fragment.settings;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.vgep.fragment.vpn.BaseFragment_MembersInjector;

import app.analytics.AnalyticsTracker;
import app.billing.BillingProvider;
import dagger.MembersInjector;
import javax.inject.Provider;
import repository.ServerRepository;

public final class ProxySettingFragment_MembersInjector implements MembersInjector {
   private final Provider billingProvider;
   private final Provider logAnalyticsProvider;
   private final Provider serverRepositoryProvider;
   private final Provider sharedPreferenceManagerProvider;

   /**
    * The parameter order (server repository, preferences, billing, analytics) differs from the
    * field declaration order, and create must pass providers in this parameter order because the
    * raw Provider type hides a swap.
    */
   public ProxySettingFragment_MembersInjector(Provider serverRepositoryProvider, Provider sharedPreferenceManagerProvider, Provider billingProvider, Provider logAnalyticsProvider) {
      this.serverRepositoryProvider = serverRepositoryProvider;
      this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
      this.billingProvider = billingProvider;
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(Provider serverRepositoryProvider, Provider sharedPreferenceManagerProvider, Provider billingProvider, Provider logAnalyticsProvider) {
      return new ProxySettingFragment_MembersInjector(serverRepositoryProvider, sharedPreferenceManagerProvider, billingProvider, logAnalyticsProvider);
   }

   public static void injectBillingProvider(ProxySettingFragment fragment, BillingProvider billingProvider) {
      fragment.billingProvider = billingProvider;
   }

   public static void injectLogAnalytics(ProxySettingFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   public static void injectSharedPreferenceManager(ProxySettingFragment fragment, SharedPreferenceManager sharedPreferenceManager) {
      fragment.sharedPreferenceManager = sharedPreferenceManager;
   }

   /**
    * Untyped entry point; a non-ProxySettingFragment argument throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((ProxySettingFragment)instance);
   }

   public void injectMembers(ProxySettingFragment fragment) {
      // Repository first, then preferences, billing and analytics; a failing provider leaves the
      // later fields unset.
      BaseFragment_MembersInjector.injectServerRepository(fragment, (ServerRepository)this.serverRepositoryProvider.get());
      injectSharedPreferenceManager(fragment, (SharedPreferenceManager)this.sharedPreferenceManagerProvider.get());
      injectBillingProvider(fragment, (BillingProvider)this.billingProvider.get());
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
