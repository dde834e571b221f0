/*
 * Holds two modules for SpeedTestGoFragmentViewModel: KeyModule, whose provide always returns
 * true, and BindsModule, which declares binding the view model as a ViewModel.
 */
package com.mirera.vgep.fragment.speedtest.start;

import androidx.lifecycle.ViewModel;

public final class SpeedTestGoFragmentViewModel_HiltModules {
  /**
   * Private constructor; the class only groups the two nested modules.
   */
  private SpeedTestGoFragmentViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SpeedTestGoFragmentViewModel viewModel);
  }
}
