/*
 * Dagger members injector for QrScannerFragment that sets serverRepository and logAnalytics. Each
 * injectMembers call draws one value from each provider and writes it through the matching static
 * helper, repository first.
 */
package com.mirera.vgep.fragment.settings;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
import repository.ServerRepository;

public final class QrScannerFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;
   private final Provider serverRepositoryProvider;

   /**
    * The server repository provider comes first, unlike the field order; since both are raw
    * Provider types, a swapped call compiles and fails only at the cast in injectMembers.
    */
   public QrScannerFragment_MembersInjector(Provider serverRepositoryProvider, Provider logAnalyticsProvider) {
      this.serverRepositoryProvider = serverRepositoryProvider;
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(Provider serverRepositoryProvider, Provider logAnalyticsProvider) {
      return new QrScannerFragment_MembersInjector(serverRepositoryProvider, logAnalyticsProvider);
   }

   public static void injectLogAnalytics(QrScannerFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   public static void injectServerRepository(QrScannerFragment fragment, ServerRepository serverRepository) {
      fragment.serverRepository = serverRepository;
   }

   /**
    * Delegates after a cast, which throws ClassCastException for a non-QrScannerFragment.
    */
   public void injectMembers(Object instance) {
      injectMembers((QrScannerFragment)instance);
   }

   public void injectMembers(QrScannerFragment fragment) {
      // If the repository provider or its cast fails, logAnalytics is never assigned.
      injectServerRepository(fragment, (ServerRepository)this.serverRepositoryProvider.get());
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
