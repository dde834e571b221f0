package com.mirera.vgep.fragment.chat;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.vpn.VpnController;
import injection.MembersInjector;
import providers.DependencyProvider;
import app.voice.VoiceSessionService;

/**
 * Fills four fields on the voice mode fragment, each from its own provider.
 */
public final class VoiceModeFragment_MembersInjector implements MembersInjector<VoiceModeFragment> {
  private final DependencyProvider<Context> applicationContextProvider;

  private final DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final DependencyProvider<VpnController> vpnControllerProvider;

  private final DependencyProvider<VoiceSessionService> voiceSessionServiceImplProvider;

  public VoiceModeFragment_MembersInjector(
      DependencyProvider<Context> applicationContextProvider,
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      DependencyProvider<VpnController> vpnControllerProvider,
      DependencyProvider<VoiceSessionService> voiceSessionServiceImplProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.vpnControllerProvider = vpnControllerProvider;
    this.voiceSessionServiceImplProvider = voiceSessionServiceImplProvider;
  }

  public static MembersInjector<VoiceModeFragment> create(
      DependencyProvider<Context> applicationContextProvider,
      DependencyProvider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      DependencyProvider<VpnController> vpnControllerProvider,
      DependencyProvider<VoiceSessionService> voiceSessionServiceImplProvider) {
    return new VoiceModeFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider, vpnControllerProvider, voiceSessionServiceImplProvider);
  }

  @Override
  public void injectMembers(VoiceModeFragment instance) {
    // Providers are read in this order on every call; nothing is cached, so each call may get
    // fresh instances.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectVpnController(instance, vpnControllerProvider.get());
    injectVoiceSessionServiceImpl(instance, voiceSessionServiceImplProvider.get());
  }

  /**
   * These static setters let callers set one field without the others; the fields must stay
   * visible in this package.
   */
  public static void injectApplicationContext(VoiceModeFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectSharedPreferenceManager(VoiceModeFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }

  public static void injectVpnController(VoiceModeFragment instance, VpnController vpnController) {
    instance.vpnController = vpnController;
  }

  public static void injectVoiceSessionServiceImpl(VoiceModeFragment instance,
      VoiceSessionService voiceSessionServiceImpl) {
    instance.voiceSessionServiceImpl = voiceSessionServiceImpl;
  }
}
