/*
 * Provider that builds a new VpnAdController on every get(). It takes the activity from the
 * activity component it was created with. The analytics tracker, preferences, remote config, ad
 * manager, ad event tracker and daily extension policy come from the application component's
 * providers. Nothing is cached here, so each call yields a separate controller.
 */
package app.injection;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.data.remote.config.RemoteConfigManager;
import com.mirera.vpn.AdDailyExtensionPolicy;
import com.mirera.vpn.VpnAdController;

import app.ads.AdEventTracker;
import app.ads.AdManager;
import app.analytics.AnalyticsTracker;

public final class VpnServiceFactory implements javax.inject.Provider {
    public final AppComponent appComponent;
    public final ActivityComponent module;

    public VpnServiceFactory(final AppComponent appComponent, final ActivityComponent module) {
        this.appComponent = appComponent;
        this.module = module;
    }

    @Override
    public final Object get() {
        final AppComponent appComponent = this.appComponent;
        return new VpnAdController(this.module.activity, (AnalyticsTracker) appComponent.analyticsTrackerProvider.get(), (SharedPreferenceManager) appComponent.sharedPreferenceManager.get(), (RemoteConfigManager) appComponent.remoteConfigManager.get(), (AdManager) appComponent.adManagerProvider.get(), (AdEventTracker) appComponent.adEventTrackerProvider.get(), (AdDailyExtensionPolicy) appComponent.adDailyExtensionPolicyProvider.get());
    }
}
