/*
 * Runs a foreground service whose ongoing notification shows that link monitoring is on. Tapping
 * the notification opens FraudDetectionActivity, and a Stop action ends monitoring. onCreate
 * resolves FraudDetectionCoordinator from the Hilt service component. A normal start command
 * creates the channel, builds the notification and moves the service to the foreground. A start
 * command carrying the stop action instead clears the isUrlMonitoringActive preference, sends a
 * local broadcast announcing the change, removes the notification and stops the service. That same
 * preference is what UrlInspectorNotificationService checks before inspecting any notification.
 */
package com.mirera.vgep.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.R
import com.mirera.vgep.activity.FraudDetectionActivity
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import app.injection.ServiceComponent
import app.fraud.FraudDetectionCoordinator

class UrlInspectorForegroundService : Service(), GeneratedComponentManager<Any> {
    
    @Volatile
    private var componentManager: ServiceComponentManager? = null
    private val lock = Any()
    private var isInjected = false
    
    /**
     * Created on first access, which happens in the stop branch of onStartCommand.
     */
    private val sharedPreferenceManager by lazy { SharedPreferenceManager.getInstance(this) }
    
    companion object {
        /**
         * Different from the 2001 used by AiVpnTimerService, so the two foreground notifications
         * do not replace each other.
         */
        private const val NOTIFICATION_ID = 3001
    }

    private fun createNotificationChannel() {
        // IMPORTANCE_LOW shows the notification without sound. Creating the channel again on a
        // later start keeps the existing channel.
        val channel = NotificationChannel(
            "url_inspector_service_channel",
            "Fraud Detection",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Persistent notification for Fraud Detection service"
            setSound(null, null)
            enableLights(false)
            enableVibration(false)
            setShowBadge(false)
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun createForegroundNotification(): Notification {
        // Intent to open the fraud detection screen
        val mainIntent = Intent(this, FraudDetectionActivity::class.java).apply {
            // SINGLE_TOP reuses the activity when it is already on top instead of stacking a new
            // copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // The request codes 0 and 1 keep this PendingIntent and the stop PendingIntent from being
        // matched as one. UPDATE_CURRENT refreshes an existing match.
        val mainPendingIntent = PendingIntent.getActivity(
            this,
            0,
            mainIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        
        // Intent to stop the service
        val stopIntent = Intent(this, UrlInspectorForegroundService::class.java).apply {
            // This action brings the tap on Stop back into onStartCommand of this same service.
            action = "com.mirera.vgep.action.STOP_URL_INSPECTOR"
        }
        val stopPendingIntent = PendingIntent.getService(
            this,
            1,
            stopIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        return NotificationCompat.Builder(this, "url_inspector_service_channel")
            .setContentTitle("Fraud Detection")
            .setContentText("Monitoring SMS and notifications for suspicious links")
            .setSmallIcon(R.drawable.ic_shield)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(mainPendingIntent)
            .addAction(R.drawable.ic_cancel, "Stop", stopPendingIntent)
            .setSilent(true)
            .build()
    }
    
    /**
     * The flag limits the component lookup to one per instance. super.onCreate runs here on every
     * call.
     */
    private fun injectDependencies() {
        if (!isInjected) {
            isInjected = true

            val serviceComponent: ServiceComponent = generatedComponent() as ServiceComponent
            serviceComponent.appComponent.fraudDetectionCoordinatorProvider.get() as FraudDetectionCoordinator
        }
        super.onCreate()
    }
    
    /**
     * Returning null means the service cannot be bound. It only works through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null
    
    override fun onCreate() {
        injectDependencies()
        Log.d("UrlInspectorFgService", "Service created")
    }
    
    override fun onDestroy() {
        super.onDestroy()
        Log.d("UrlInspectorFgService", "Service destroyed")
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The stop action arrives from the notification's Stop button through stopPendingIntent.
        if (intent?.action == "com.mirera.vgep.action.STOP_URL_INSPECTOR") {
            Log.d("UrlInspectorFgService", "Stop action received")
            // User chose to stop monitoring via notification
            sharedPreferenceManager.isUrlMonitoringActive = false
            
            // Broadcast the monitoring state change
            val intent = Intent("com.mirera.vgep.action.URL_INSPECTOR_MONITORING_STATE_CHANGED")
            // The intent carries no extras, so receivers have to read the preference again to
            // learn the new state. Only receivers registered with LocalBroadcastManager in this
            // process get it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
            
            // Stop the foreground service
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            stopService(Intent(this, UrlInspectorForegroundService::class.java))
            
            // NOT_STICKY keeps the system from recreating the service after this deliberate stop.
            return START_NOT_STICKY
        }
        
        try {
            createNotificationChannel()
            val notification = createForegroundNotification()
            // Passes the type constant on Q and later, and 0 below Q.
            ServiceCompat.startForeground(
                this,
                NOTIFICATION_ID,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                } else 0
            )
            Log.d("UrlInspectorFgService", "Foreground service started")
        } catch (e: Exception) {
            Log.e("UrlInspectorFgService", "Error starting foreground service", e)
            // If the service cannot be moved to the foreground, it stops instead of running in the
            // background.
            stopSelf()
        }
        
        // On a sticky restart the intent is null, so its action is null. The normal path then runs
        // and posts the notification again.
        return START_STICKY
    }
    
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
}
