/*
 * Fills eight ChatFragment fields from their providers: analytics, VPN control and real-time
 * monitoring, remote config, ads, an application Context, preferences and text-to-speech. The
 * Object overload casts and delegates to the typed one. That overload reads each provider once, in
 * the constructor's argument order, and passes the value to a per-field static setter that assigns
 * it directly.
 */
package com.mirera.vgep.fragment.chat;

import android.content.Context;

import app.ads.AdManager;
import app.analytics.AnalyticsTracker;
import app.vpn.RealTimeVpnMonitor;
import app.vpn.TextToSpeechManager;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vpn.VpnController;

import dagger.MembersInjector;
import javax.inject.Provider;
public final class ChatFragment_MembersInjector implements MembersInjector {
   private final Provider logAnalyticsProvider;
   private final Provider vpnControllerProvider;
   private final Provider realTimeVpnMonitorProvider;
   private final Provider remoteConfigManagerProvider;
   private final Provider adManagerProvider;
   /**
    * Supplies the Context stored in applicationContext; the value is only cast to Context, with no
    * check of which kind of context it is.
    */
   private final Provider applicationContextProvider;
   private final Provider sharedPreferenceManagerProvider;
   private final Provider ttsManagerProvider;

   /**
    * An instance that is not a ChatFragment fails with ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((ChatFragment)instance);
   }

   public void injectMembers(ChatFragment instance) {
      // If any provider throws, the fields assigned before it keep their new values. For example,
      // a failure in the remote config provider leaves analytics, VPN controller and monitor set,
      // and the remaining four untouched.
      injectLogAnalytics(instance, (AnalyticsTracker)this.logAnalyticsProvider.get());
      injectVpnController(instance, (VpnController)this.vpnControllerProvider.get());
      injectRealTimeVpnMonitor(instance, (RealTimeVpnMonitor)this.realTimeVpnMonitorProvider.get());
      injectRemoteConfigManager(instance, (RemoteConfigManager)this.remoteConfigManagerProvider.get());
      injectAdManager(instance, (AdManager)this.adManagerProvider.get());
      injectApplicationContext(instance, (Context)this.applicationContextProvider.get());
      injectSharedPreferenceManager(instance, (SharedPreferenceManager)this.sharedPreferenceManagerProvider.get());
      injectTtsManager(instance, (TextToSpeechManager)this.ttsManagerProvider.get());
   }

   /**
    * All eight parameters are raw Provider, so passing them in the wrong order compiles and fails
    * only at the casts in injectMembers.
    */
   public ChatFragment_MembersInjector(Provider logAnalyticsProvider, Provider vpnControllerProvider, Provider realTimeVpnMonitorProvider, Provider remoteConfigManagerProvider, Provider adManagerProvider, Provider applicationContextProvider, Provider sharedPreferenceManagerProvider, Provider ttsManagerProvider) {
      this.logAnalyticsProvider = logAnalyticsProvider;
      this.vpnControllerProvider = vpnControllerProvider;
      this.realTimeVpnMonitorProvider = realTimeVpnMonitorProvider;
      this.remoteConfigManagerProvider = remoteConfigManagerProvider;
      this.adManagerProvider = adManagerProvider;
      this.applicationContextProvider = applicationContextProvider;
      this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
      this.ttsManagerProvider = ttsManagerProvider;
   }

   /**
    * Static factory giving the same injector as the constructor, with the same argument order.
    */
   public static MembersInjector create(Provider logAnalyticsProvider, Provider vpnControllerProvider, Provider realTimeVpnMonitorProvider, Provider remoteConfigManagerProvider, Provider adManagerProvider, Provider applicationContextProvider, Provider sharedPreferenceManagerProvider, Provider ttsManagerProvider) {
      return new ChatFragment_MembersInjector(logAnalyticsProvider, vpnControllerProvider, realTimeVpnMonitorProvider, remoteConfigManagerProvider, adManagerProvider, applicationContextProvider, sharedPreferenceManagerProvider, ttsManagerProvider);
   }

   public static void injectAdManager(ChatFragment instance, AdManager adManager) {
      instance.adManager = adManager;
   }

   /**
    * Direct assignment with no null check; it can be called alone to replace just this field.
    */
   public static void injectApplicationContext(ChatFragment instance, Context applicationContext) {
      instance.applicationContext = applicationContext;
   }

   public static void injectLogAnalytics(ChatFragment instance, AnalyticsTracker logAnalytics) {
      instance.logAnalytics = logAnalytics;
   }

   public static void injectRealTimeVpnMonitor(ChatFragment instance, RealTimeVpnMonitor realTimeVpnMonitor) {
      instance.realTimeVpnMonitor = realTimeVpnMonitor;
   }

   public static void injectRemoteConfigManager(ChatFragment instance, RemoteConfigManager remoteConfigManager) {
      instance.remoteConfigManager = remoteConfigManager;
   }

   public static void injectSharedPreferenceManager(ChatFragment instance, SharedPreferenceManager sharedPreferenceManager) {
      instance.sharedPreferenceManager = sharedPreferenceManager;
   }

   public static void injectTtsManager(ChatFragment instance, TextToSpeechManager ttsManager) {
      instance.ttsManager = ttsManager;
   }

   public static void injectVpnController(ChatFragment instance, VpnController vpnController) {
      instance.vpnController = vpnController;
   }
}
