/*
 * Dagger members injector for VoiceModeFragment that sets four fields: the application context,
 * the shared-preference manager, the VPN controller and the voice session service. injectMembers
 * pulls one value from each provider and hands it to the matching static setter. The setters can
 * also be called on their own to set a single field.
 */
package com.mirera.vgep.fragment.chat;

import android.content.Context;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.vpn.VpnController;
import dagger.MembersInjector;
import javax.inject.Provider;
import app.voice.VoiceSessionService;

public final class VoiceModeFragment_MembersInjector implements MembersInjector<VoiceModeFragment> {
  /**
   * Each provider is held, not resolved, until injectMembers runs.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedPreferenceManager> sharedPreferenceManagerProvider;

  private final Provider<VpnController> vpnControllerProvider;

  private final Provider<VoiceSessionService> voiceSessionServiceImplProvider;

  public VoiceModeFragment_MembersInjector(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<VpnController> vpnControllerProvider,
      Provider<VoiceSessionService> voiceSessionServiceImplProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.sharedPreferenceManagerProvider = sharedPreferenceManagerProvider;
    this.vpnControllerProvider = vpnControllerProvider;
    this.voiceSessionServiceImplProvider = voiceSessionServiceImplProvider;
  }

  /**
   * Static factory used by the dependency graph; the argument order must match the constructor's.
   */
  public static MembersInjector<VoiceModeFragment> create(
      Provider<Context> applicationContextProvider,
      Provider<SharedPreferenceManager> sharedPreferenceManagerProvider,
      Provider<VpnController> vpnControllerProvider,
      Provider<VoiceSessionService> voiceSessionServiceImplProvider) {
    return new VoiceModeFragment_MembersInjector(applicationContextProvider, sharedPreferenceManagerProvider, vpnControllerProvider, voiceSessionServiceImplProvider);
  }

  @Override
  public void injectMembers(VoiceModeFragment instance) {
    // Fields are set in declaration order; if a provider throws, the fields after it keep their
    // previous values.
    injectApplicationContext(instance, applicationContextProvider.get());
    injectSharedPreferenceManager(instance, sharedPreferenceManagerProvider.get());
    injectVpnController(instance, vpnControllerProvider.get());
    injectVoiceSessionServiceImpl(instance, voiceSessionServiceImplProvider.get());
  }

  public static void injectApplicationContext(VoiceModeFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectSharedPreferenceManager(VoiceModeFragment instance,
      SharedPreferenceManager sharedPreferenceManager) {
    instance.sharedPreferenceManager = sharedPreferenceManager;
  }

  /**
   * Overwrites any earlier value, so calling it again after injection replaces the controller the
   * fragment uses.
   */
  public static void injectVpnController(VoiceModeFragment instance, VpnController vpnController) {
    instance.vpnController = vpnController;
  }

  public static void injectVoiceSessionServiceImpl(VoiceModeFragment instance,
      VoiceSessionService voiceSessionServiceImpl) {
    // Assigns the field directly, so VoiceModeFragment must keep it visible to this package.
    instance.voiceSessionServiceImpl = voiceSessionServiceImpl;
  }
}
