/*
 * Fills the five dependency fields of a DevModeConnectionStatusFragment from javax.inject
 * providers. The constructor, or create, keeps one Provider per field. injectMembers calls get on
 * each provider and passes the value to the matching static setter, which writes straight into the
 * fragment's field. Nothing here checks for null, so whatever a provider returns is stored as is.
 */
package com.mirera.vgep.fragment.dev.tabs;

import com.mirera.vpn.AiVpnTimerManager;
import com.mirera.vpn.VpnController;
import com.mirera.vpn.VpnTimerManager;
import app.stats.EventObserver;
import app.stats.EventPurger;
import dagger.MembersInjector;
import javax.inject.Provider;
public final class DevModeConnectionStatusFragment_MembersInjector implements MembersInjector<DevModeConnectionStatusFragment> {
  /**
   * Provider fields are named after the fragment's fields, not the types they supply; for example
   * getEventsUseCaseProvider yields an EventObserver.
   */
  private final Provider<EventObserver> getEventsUseCaseProvider;

  private final Provider<EventPurger> clearEventsUseCaseProvider;

  private final Provider<VpnController> vpnControllerProvider;

  private final Provider<VpnTimerManager> vpnTimerManagerProvider;

  private final Provider<AiVpnTimerManager> aiVpnTimerManagerProvider;

  public DevModeConnectionStatusFragment_MembersInjector(
      Provider<EventObserver> getEventsUseCaseProvider,
      Provider<EventPurger> clearEventsUseCaseProvider,
      Provider<VpnController> vpnControllerProvider,
      Provider<VpnTimerManager> vpnTimerManagerProvider,
      Provider<AiVpnTimerManager> aiVpnTimerManagerProvider) {
    this.getEventsUseCaseProvider = getEventsUseCaseProvider;
    this.clearEventsUseCaseProvider = clearEventsUseCaseProvider;
    this.vpnControllerProvider = vpnControllerProvider;
    this.vpnTimerManagerProvider = vpnTimerManagerProvider;
    this.aiVpnTimerManagerProvider = aiVpnTimerManagerProvider;
  }

  /**
   * Does the same as the constructor but returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<DevModeConnectionStatusFragment> create(
      Provider<EventObserver> getEventsUseCaseProvider,
      Provider<EventPurger> clearEventsUseCaseProvider,
      Provider<VpnController> vpnControllerProvider,
      Provider<VpnTimerManager> vpnTimerManagerProvider,
      Provider<AiVpnTimerManager> aiVpnTimerManagerProvider) {
    return new DevModeConnectionStatusFragment_MembersInjector(getEventsUseCaseProvider, clearEventsUseCaseProvider, vpnControllerProvider, vpnTimerManagerProvider, aiVpnTimerManagerProvider);
  }

  /**
   * Each call invokes get on every provider once, in field order. Injecting the same fragment
   * twice overwrites all five fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(DevModeConnectionStatusFragment instance) {
    injectGetEventsUseCase(instance, getEventsUseCaseProvider.get());
    injectClearEventsUseCase(instance, clearEventsUseCaseProvider.get());
    injectVpnController(instance, vpnControllerProvider.get());
    injectVpnTimerManager(instance, vpnTimerManagerProvider.get());
    injectAiVpnTimerManager(instance, aiVpnTimerManagerProvider.get());
  }

  /**
   * The static setters can be called on their own to set one field without building an injector;
   * the fragment's fields must be visible from this package for these writes to compile.
   */
  public static void injectGetEventsUseCase(DevModeConnectionStatusFragment instance,
      EventObserver getEventsUseCase) {
    instance.getEventsUseCase = getEventsUseCase;
  }

  public static void injectClearEventsUseCase(DevModeConnectionStatusFragment instance,
      EventPurger clearEventsUseCase) {
    instance.clearEventsUseCase = clearEventsUseCase;
  }

  public static void injectVpnController(DevModeConnectionStatusFragment instance,
      VpnController vpnController) {
    instance.vpnController = vpnController;
  }

  public static void injectVpnTimerManager(DevModeConnectionStatusFragment instance,
      VpnTimerManager vpnTimerManager) {
    instance.vpnTimerManager = vpnTimerManager;
  }

  public static void injectAiVpnTimerManager(DevModeConnectionStatusFragment instance,
      AiVpnTimerManager aiVpnTimerManager) {
    instance.aiVpnTimerManager = aiVpnTimerManager;
  }
}
