/*
 * Provider that builds SpeedTestGoFragmentViewModel from four dependency providers: a connectivity
 * manager, the application, a settings helper and a servers provider. On each call, get asks every
 * provider for a value and passes the four values to newInstance. create wraps a set of providers
 * in a factory. newInstance builds the view model straight from values the caller already holds.
 */
package com.mirera.vgep.fragment.speedtest.start;

import android.app.Application;
import android.net.ConnectivityManager;

import com.mirera.vgep.speedtest.ServersProvider;
import com.mirera.vgep.speedtest.helpers.SettingsHelper;

import javax.inject.Provider;
public final class SpeedTestGoFragmentViewModel_Factory implements Provider<SpeedTestGoFragmentViewModel> {
  private final Provider<ConnectivityManager> mConnectivityManagerProvider;

  private final Provider<Application> mContextProvider;

  private final Provider<SettingsHelper> mSettingsProvider;

  private final Provider<ServersProvider> serversProvider;

  public SpeedTestGoFragmentViewModel_Factory(
      Provider<ConnectivityManager> mConnectivityManagerProvider,
      Provider<Application> mContextProvider, Provider<SettingsHelper> mSettingsProvider,
      Provider<ServersProvider> serversProvider) {
    this.mConnectivityManagerProvider = mConnectivityManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mSettingsProvider = mSettingsProvider;
    this.serversProvider = serversProvider;
  }

  @Override
  public SpeedTestGoFragmentViewModel get() {
    // Providers are queried in constructor-argument order. Every call constructs a new view model,
    // so caching, if any, is up to the caller.
    return newInstance(mConnectivityManagerProvider.get(), mContextProvider.get(), mSettingsProvider.get(), serversProvider.get());
  }

  public static SpeedTestGoFragmentViewModel_Factory create(
      Provider<ConnectivityManager> mConnectivityManagerProvider,
      Provider<Application> mContextProvider, Provider<SettingsHelper> mSettingsProvider,
      Provider<ServersProvider> serversProvider) {
    return new SpeedTestGoFragmentViewModel_Factory(mConnectivityManagerProvider, mContextProvider, mSettingsProvider, serversProvider);
  }

  /**
   * Skips the providers entirely, so the four arguments go to the view model constructor exactly
   * as passed, nulls included.
   */
  public static SpeedTestGoFragmentViewModel newInstance(ConnectivityManager mConnectivityManager,
      Application mContext, SettingsHelper mSettings, ServersProvider serversProvider) {
    return new SpeedTestGoFragmentViewModel(mConnectivityManager, mContext, mSettings, serversProvider);
  }
}
