/*
 * Dagger members injector for QrScannerDeviceLinkingFragment that assigns its logAnalytics field.
 * Each injectMembers call requests an AnalyticsTracker from the provider and stores it through the
 * static helper, so repeated injection overwrites the field with whatever the provider then
 * returns.
 */
package com.mirera.vgep.fragment.settings;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class QrScannerDeviceLinkingFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;

   public QrScannerDeviceLinkingFragment_MembersInjector(Provider logAnalyticsProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
   }

   public static MembersInjector create(Provider logAnalyticsProvider) {
      return new QrScannerDeviceLinkingFragment_MembersInjector(logAnalyticsProvider);
   }

   public static void injectLogAnalytics(QrScannerDeviceLinkingFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   /**
    * Casts the untyped instance and throws ClassCastException for any other type.
    */
   public void injectMembers(Object instance) {
      injectMembers((QrScannerDeviceLinkingFragment)instance);
   }

   public void injectMembers(QrScannerDeviceLinkingFragment fragment) {
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
   }
}
