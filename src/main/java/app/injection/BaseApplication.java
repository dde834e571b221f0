/*
 * Hilt application base that owns the application component manager. On the first onCreate it
 * pulls each dependency from the generated AppComponent's providers into fields of the concrete
 * application, and only then runs the platform onCreate. componentManager and generatedComponent
 * both go through the single component field, so they see the same component. The injection path
 * casts this to com.mirera.vgep.Application and the component to ClickDelegate and AppComponent,
 * so any other concrete type fails with ClassCastException at startup.
 */
package app.injection;

import android.app.Application;

import com.mirera.data.local.prefs.SharedPreferenceManager;
import com.mirera.data.remote.config.RemoteConfigManager;

import app.ads.AdManager;
import app.ads.AdPreloader;
import app.ads.OpenAppAdManager;
import app.analytics.AnalyticsTracker;
import app.billing2.InAppBillingSubscriptionManager;
import app.logging.AppLogRepository;
import app.ads.AppLifecycleObserver;
import app.notification.NotificationInitializer;
import app.repository.SessionRepository;
import app.timebomb.TimeBombService;
import app.transform.UpdateListTransform;
import app.vpn.analytics.AnalyticsBridge;
import com.mirera.vgep.repository.SessionTracker;

public abstract class BaseApplication extends Application implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * Built by the field initializer, so it exists before onCreate. UpdateListTransform, given
     * this application and 26, is passed as the manager's component supplier.
     */
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager component = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new UpdateListTransform(this, 26));

    @Override
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
        return component;
    }

    // Returns the generated component held by the component manager.
    @Override
    public final Object generatedComponent() {
        return component.generatedComponent();
    }

    /**
     * Set before any provider is called, so a provider that throws still leaves it true and
     * injection is not retried on a later onCreate.
     */
    public boolean initialized = false;

    @Override
    public void onCreate() {
        // Injects the application's fields only once
        if (!initialized) {
            initialized = true;
            // The same component object is cast first to ClickDelegate and then to AppComponent,
            // so it must be both types.
            ClickDelegate applicationComponentManager = (ClickDelegate) generatedComponent();
            // Only works when the concrete application class is com.mirera.vgep.Application.
            com.mirera.vgep.Application application = (com.mirera.vgep.Application) this;
            AppComponent appComponent = (AppComponent) applicationComponentManager;
            application.sessionStore = (SessionRepository) appComponent.sessionStoreProvider.get();
            application.sharedPreferenceManager = (SharedPreferenceManager) appComponent.sharedPreferenceManager.get();
            application.appLifecycleObserver = (AppLifecycleObserver) appComponent.appLifecycleObserverProvider.get();
            AnalyticsTracker analyticsTracker = (AnalyticsTracker) appComponent.analyticsTrackerProvider.get();
            application.logCollector = (AppLogRepository) appComponent.logCollectorProvider.get();
            application.sessionTracker = (SessionTracker) appComponent.sessionTrackerProvider.get();
            application.analyticsBridge = (AnalyticsBridge) appComponent.analyticsBridgeProvider.get();
            application.notificationInitializer = (NotificationInitializer) appComponent.notificationInitializerProvider.get();
            application.billingManager = (InAppBillingSubscriptionManager) appComponent.billingManagerProvider.get();
            application.remoteConfigManager = (RemoteConfigManager) appComponent.remoteConfigManager.get();
            application.timeBombService = (TimeBombService) appComponent.timeBombServiceProvider.get();
            AdManager adManager = (AdManager) appComponent.adManagerProvider.get();
            OpenAppAdManager openAppAdManager = (OpenAppAdManager) appComponent.openAppAdManagerProvider.get();
            AdPreloader adPreloader = (AdPreloader) appComponent.adPreloaderProvider.get();
        }
        // Runs after injection, so the platform's Application.onCreate sees every field above
        // already assigned. On a repeat call only this line runs.
        super.onCreate();
    }
}
