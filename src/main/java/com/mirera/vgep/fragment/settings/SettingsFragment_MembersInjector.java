/*
 * Dagger members injector for SettingsFragment that sets logAnalytics and remoteConfigManager.
 * Each injectMembers call asks both providers for a value and assigns them through the static
 * helpers, analytics first. Hilt_SettingsFragment's inject reaches these assignments through
 * SettingsFragment_GeneratedInjector only once per instance, because its injected flag blocks
 * repeats.
 */
package com.mirera.vgep.fragment.settings;

import com.mirera.data.remote.config.RemoteConfigManager;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class SettingsFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;
   private final Provider remoteConfigManagerProvider;

   /**
    * Analytics comes first and remote config second; the raw Provider types mean a swapped call
    * only fails at the casts in injectMembers.
    */
   public SettingsFragment_MembersInjector(Provider logAnalyticsProvider, Provider remoteConfigManagerProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
      this.remoteConfigManagerProvider = remoteConfigManagerProvider;
   }

   public static MembersInjector create(Provider logAnalyticsProvider, Provider remoteConfigManagerProvider) {
      return new SettingsFragment_MembersInjector(logAnalyticsProvider, remoteConfigManagerProvider);
   }

   public static void injectLogAnalytics(SettingsFragment fragment, AnalyticsTracker logAnalytics) {
      fragment.logAnalytics = logAnalytics;
   }

   public static void injectRemoteConfigManager(SettingsFragment fragment, RemoteConfigManager remoteConfigManager) {
      fragment.remoteConfigManager = remoteConfigManager;
   }

   /**
    * Casts the untyped instance, throwing ClassCastException for anything but a SettingsFragment.
    */
   public void injectMembers(Object instance) {
      injectMembers((SettingsFragment)instance);
   }

   public void injectMembers(SettingsFragment fragment) {
      // If the analytics provider fails, remoteConfigManager is left unassigned.
      injectLogAnalytics(fragment, (AnalyticsTracker)this.logAnalyticsProvider.get());
      injectRemoteConfigManager(fragment, (RemoteConfigManager)this.remoteConfigManagerProvider.get());
   }
}
