/*
 * Boolean provider that delegates to KeyModule.provide, so get always yields true.
 */
package com.mirera.vgep.fragment.speedtest.start;

import javax.inject.Provider;
public final class SpeedTestGoFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpeedTestGoFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpeedTestGoFragmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class that creates the single shared instance only when create first touches it; every
   * create call returns that same object.
   */
  public static final class InstanceHolder {
    static final SpeedTestGoFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpeedTestGoFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
