/*
 * Holds the process-wide singletons filled in by BaseApplication, the app-wide coroutine scope and
 * the tunnel backend, and gives static access to the running instance. The constructor stores a
 * weak reference in weakSelf, so every companion accessor resolves through get(), which throws
 * until that has happened. onCreate wires logging and the time-bomb callbacks, then launches
 * startup. startup builds TunnelManager2 on the IO dispatcher and publishes it in backend; until
 * then every tunnel accessor returns null.
 */
package com.mirera.vgep

import android.content.Context
import app.ads.AppLifecycleObserver
import app.billing2.InAppBillingSubscriptionManager
import app.injection.BaseApplication
import app.injection.TimeBombLifecycleCallbacks
import app.logging.AppLogRepository
import app.notification.NotificationInitializer
import app.repository.SessionRepository
import app.timebomb.TimeBombService
import app.vpn.analytics.AnalyticsBridge
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.repository.SessionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import selector.ProtocolSelector
import shared.backend.TunnelManager2
import java.lang.ref.WeakReference

/**
 * The app's Application: holds the singletons BaseApplication injects at start, the tunnel backend
 * chosen at start-up, the app-wide coroutine scope, and static access to the running instance.
 */
class Application : BaseApplication() {

    // Set by BaseApplication.onCreate from the app component.
    lateinit var sessionStore: SessionRepository
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    lateinit var appLifecycleObserver: AppLifecycleObserver
    lateinit var logCollector: AppLogRepository
    lateinit var sessionTracker: SessionTracker
    lateinit var analyticsBridge: AnalyticsBridge
    lateinit var notificationInitializer: NotificationInitializer
    lateinit var billingManager: InAppBillingSubscriptionManager
    lateinit var remoteConfigManager: RemoteConfigManager
    lateinit var timeBombService: TimeBombService

    /** Lives as long as the process; one failed child does not cancel the others. */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The tunnel engine, null until [startup] has run. */
    @JvmField
    var backend: TunnelManager2? = null

    /**
     * tunnelBackend, tunnelManager and analyticsManager all read the same backend field, so each
     * is null until startup has finished.
     */
    val tunnelBackend: TunnelManager2? get() = backend

    val tunnelManager: TunnelManager2? get() = backend

    /** The tunnel backend, read for the running tunnel's traffic counters. */
    val analyticsManager: TunnelManager2? get() = backend

    /** The app log, whose scope the log writers run in. */
    val appLogger: AppLogRepository get() = logCollector

    init {
        // Set in the constructor, before onCreate, so get() works as soon as the instance exists;
        // the WeakReference does not itself keep the instance alive.
        weakSelf = WeakReference(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Logger's lines go to the app log (TaggedDelegate.log writes them to Room).
        com.mirera.domain.model.auth.AppLoggerProvider.init(app.delegate.TaggedDelegate(this, 0))
        // The time bomb is checked again on resumed screens, at most every five minutes.
        registerActivityLifecycleCallbacks(TimeBombLifecycleCallbacks(this))
        // applicationScope runs on Main.immediate, so startup begins inside onCreate and leaves
        // the main thread only for the TunnelManager2 construction.
        applicationScope.launch { startup(this@Application) }
    }

    fun context(): Context = applicationContext

    /** The holder of the tunnel accessors, as the services and task runners reach them. */
    fun container(): Application = this

    fun tunnelManagerProvider(): Application = this

    fun configManager(): RemoteConfigManager = remoteConfigManager

    companion object {
        @JvmField
        var weakSelf: WeakReference<Application>? = null

        /**
         * Throws IllegalStateException when weakSelf is unset or its referent has been collected;
         * every other companion accessor goes through here.
         */
        fun get(): Application = weakSelf?.get()
            ?: throw IllegalStateException("Application instance is not initialized yet")

        fun getInstance(): Application = get()

        val INSTANCE: Application get() = get()

        fun instance(): Application = get()

        val instance: Application
            @JvmName("instanceValue") get() = get()

        fun getAppContext(): Context = get().applicationContext

        fun appContext(): Context = getAppContext()

        fun getTunnelManager(): TunnelManager2? = get().tunnelManager

        fun currentTunnelManager(): TunnelManager2? = get().tunnelManager

        /** Creates the tunnel backend once, off the main thread. */
        @JvmStatic
        suspend fun startup(app: Application) {
            // A call after the backend exists returns at once without building a second one.
            if (app.backend != null) return
            val backend = withContext(Dispatchers.IO) {
                TunnelManager2(app.applicationContext, ProtocolSelector(app.applicationContext))
            }
            // Assigned after withContext returns, so the write happens on the caller's dispatcher,
            // which is main when launched from onCreate.
            app.backend = backend
        }
    }
}
