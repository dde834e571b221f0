/*
 * Keeps a foreground service running while a timed VPN session is active, so that the tunnel can
 * be taken down once the session end time stored in preferences has passed. onCreate gets the
 * analytics tracker and chat repository from the Hilt service component and loads the preference
 * manager. onStartCommand then posts a silent minimal-priority notification, moves the service to
 * the foreground and calls startTimerMonitoring. That method turns the stored end time into
 * remaining milliseconds and passes them, with this service, to VpnTimerCountdown; if no end time
 * is stored, or it has already passed, the service stops. disconnectVpn takes the service as a
 * parameter, sets the current tunnel DOWN and logs an analytics event.
 */
package com.mirera.vgep.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.repository.ChatRepository
import com.mirera.vpn.VpnTimerCountdown
import shared.backend.TunnelState
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import com.bumptech.glide.f_2
import app.analytics.AnalyticsTracker
import app.injection.ServiceComponent
import app.fraud.AiVpnTimerBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AiVpnTimerService : Service(), GeneratedComponentManager<Any> {
    
    /**
     * Volatile so that a thread passing the unlocked null check in generatedComponent sees the
     * manager assigned inside the synchronized block.
     */
    @Volatile
    private var componentManager: ServiceComponentManager? = null
    private val lock = Any()
    /**
     * Makes sure injection runs only once per service instance, even if onCreate is called again.
     */
    private var isInjected = false
    
    /**
     * Assigned in injectDependencies. Reading it before onCreate throws
     * UninitializedPropertyAccessException, which disconnectVpn catches along with everything
     * else.
     */
    lateinit var logAnalytics: AnalyticsTracker
    
    var repository: ChatRepository? = null
    
    private var isForeground = false
    /**
     * Assigned in onCreate. onStartCommand checks it again because startTimerMonitoring reads it.
     */
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    /**
     * Holds the one running countdown. Every start cancels the previous countdown, and both
     * stopTimerService and onDestroy cancel it and clear it.
     */
    private var countDownTimer: CountDownTimer? = null
    
    val tag = "Mirera/ui/AiVpnTimerService"
    
    val scope = CoroutineScope(Dispatchers.IO)

    private fun toast(message: String) = f_2.logDebug(this, message)
    
    // Local binder for clients to access this Service instance
    private val binder = AiVpnTimerBinder(this)
    
    /**
     * Optional hook that onStartCommand invokes. While it is null, those invocations do nothing.
     */
    var onStartedCallback: (() -> Unit)? = null
    
    companion object {
        /**
         * Lets Java callers write AiVpnTimerService.disconnectVpn(service) without going through
         * Companion.
         */
        @JvmStatic
        fun disconnectVpn(service: AiVpnTimerService){
            try {

                 service.toast("Disconnecting VPN due to timer expiry")
                // The tunnel manager can be null, and so can its current tunnel. In either case no
                // state change is made, but the analytics event below is still logged.
                val tunnel = Application.INSTANCE.tunnelManagerProvider().tunnelManager
                val currentTunnel = tunnel?.currentTunnel
                if (currentTunnel != null) {
                    tunnel?.setState(currentTunnel, TunnelState.DOWN, null)
                }
                // Logged whether or not a tunnel was actually brought down, with reason,
                // description and context keys.
                service.logAnalytics.trackDefault("vpn_turned_off", Bundle().apply {
                    putString("reason", "AI Timer expired")
                    putString("description", "VPN turned off automatically due to AI timer expiry")
                    putString("context", "AiVpnTimerService")
                })
            } catch (e: Exception) {
                // Any exception from the tunnel call or the analytics call is reported here and
                // then swallowed, so callers never see the failure.
                service.toast(" Error disconnecting VPN: ${e.message}")
            }
        }
    }
    
    override fun onBind(intent: Intent?): IBinder? {
        toast("$tag onBind()")
        // Every bind gets the same binder instance, which is created once per service.
        return binder
    }
    
    override fun onCreate() {
        // Must run before anything reads logAnalytics or repository. It also makes the
        // super.onCreate call.
        injectDependencies()
        
        toast("$tag onCreate() - AI VPN Timer Service created")
        sharedPreferenceManager = SharedPreferenceManager.getInstance(this)
        
        // Don't start monitoring automatically - wait for explicit start command
    }
    
    override fun onDestroy() {
        super.onDestroy()
        toast("$tag onDestroy() - AI VPN Timer Service destroyed")
        // Cancelling here keeps the countdown from firing against a service that has already been
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        toast("$tag onStartCommand() - AI VPN Timer Service starting")
        
        // Ensure SharedPreferenceManager is initialized
        if (!::sharedPreferenceManager.isInitialized) {
            sharedPreferenceManager = SharedPreferenceManager.getInstance(this)
        }
        
        // Start as foreground service
        try {
            // Create notification channel first
            val channel = NotificationChannel(
                "ai_vpn_service_channel",
                "AI VPN Service",
                NotificationManager.IMPORTANCE_MIN
            ).apply {
                setSound(null, null)
                enableLights(false)
                enableVibration(false)
                setShowBadge(false)
            }
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            
            val notification = createForegroundNotification()
            // Use proper foreground service type
            val foregroundServiceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            } else {
                // Below Q, 0 means no foreground service type is passed.
                0
            }
            // Notification id 2001 must be non-zero. It is different from the 3001 used by
            // UrlInspectorForegroundService, so the two notifications do not replace each other.
            ServiceCompat.startForeground(this, 2001, notification, foregroundServiceType)
            isForeground = true
            onStartedCallback?.invoke()
            toast("$tag Successfully started foreground service")
        } catch (e: Exception) {
            toast("$tag Error starting foreground service: ${e.message}")
            // If we can't start foreground, stop the service
            stopSelf()
        }
        
        // Start timer monitoring after foreground service is established
        startTimerMonitoring()
        onStartedCallback?.invoke()

        // After the process is killed, the system recreates the service with a null intent. The
        // intent is never read, so the restart reads the end time from preferences again and
        // resumes the countdown for whatever time is left.
        return START_STICKY // Restart if killed
    }
    
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        // Cannot be null here, because the block above assigns the manager whenever it was null.
        return componentManager!!.generatedComponent()
    }

    /**
     * Pulls the dependencies from the application component through the service component's
     * providers. The casts throw ClassCastException if a provider returns some other type.
     */
    private fun injectDependencies() {
        if (!isInjected) {
            isInjected = true

            val serviceComponent: ServiceComponent = generatedComponent() as ServiceComponent
            val appComponent = serviceComponent.appComponent

            logAnalytics = appComponent.analyticsProvider.get() as AnalyticsTracker
            repository = appComponent.chatRepositoryProvider.get() as ChatRepository
        }
        // super.onCreate is called here rather than in onCreate, so it runs on every call whether
        // or not injection was skipped.
        super.onCreate()
    }

    fun startTimerMonitoring() {
        // Cancelling first means repeated start commands leave only one countdown running.
        countDownTimer?.cancel()
        
        val sessionEndTime = sharedPreferenceManager.aiVpnSessionEndTimeInMillis
        // Zero or a negative value means no session end time is stored.
        if (sessionEndTime <= 0) {
            toast("$tag No active AI VPN timer found, stopping service")
            stopTimerService()
            return
        }
        
        // Example: an end time of 1,000,600,000 with a current time of 1,000,000,000 gives 600,000
        // ms, which is logged as 600 seconds.
        val remainingTime = sharedPreferenceManager.aiVpnSessionEndTimeInMillis - System.currentTimeMillis()
        
        if (remainingTime <= 0) {
            toast("$tag AI VPN timer already expired, stopping service")
            stopTimerService()
            return
        }
        
        // start() returns the timer, so the field holds the countdown that is running.
        countDownTimer = VpnTimerCountdown(remainingTime, this).start()
        
        toast("$tag Started AI VPN timer monitoring for ${remainingTime / 1000} seconds")
    }
    
    fun stopTimerService() {
        toast("$tag stopForegroundService() - Stopping AI VPN Timer Service")
        
        // Stop foreground service first
        try {
            // Removes the notification along with the foreground state. A failure is only
            // reported, and the timer is still cancelled and the service still stopped.
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            toast("$tag Error stopping foreground service: ${e.message}")
        }
        
        // Cancel timer
        countDownTimer?.cancel()
        countDownTimer = null
        
        // Stop the service
        stopSelf()
    }
    
    /**
     * The channel id must match the channel created in onStartCommand. VISIBILITY_SECRET keeps the
     * notification off the lock screen, and minimal priority plus setSilent keep it quiet.
     */
    private fun createForegroundNotification(): Notification {
        return NotificationCompat.Builder(this, "ai_vpn_service_channel")
            .setContentTitle("VPN Service")
            .setContentText("VPN service is running")
            .setSmallIcon(R.drawable.vpn_express_notification_logo)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setSound(null)
            .setVibrate(null)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setSilent(true)
            .build()
    }
}
