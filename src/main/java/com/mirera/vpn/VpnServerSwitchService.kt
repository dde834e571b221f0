/*
 * Enters the foreground with a low-importance ongoing notification only when started with
 * ACTION_START_HANDSHAKE_MONITORING; any other start leaves it in the background. Binding sets
 * isServiceBound and runs pendingCallback once, and unbinding clears the flag. The notification
 * channel is created only on Android O and later, where a channel is required to post.
 */
package com.mirera.vpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.mirera.vgep.R

/**
 * Foreground service that keeps the app running while VpnServiceController looks for a working
 * server after a failed handshake (action [ACTION_START_HANDSHAKE_MONITORING]); clients bind to it
 * through [LocalBinder].
 */
class VpnServerSwitchService : Service() {

    /** True while a client is bound. */
    var isServiceBound = false

    /** Runs once a client binds, when it was handed over before the binding. */
    var pendingCallback: (() -> Unit)? = null

    /**
     * Built once and returned from every onBind.
     */
    private val binder = LocalBinder(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or any other action does not promote the service.
        if (intent?.action == ACTION_START_HANDSHAKE_MONITORING) {
            startForeground(NOTIFICATION_ID, buildNotification())
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until something
        // starts it again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        isServiceBound = true
        // The field is cleared before the callback runs, so it fires once, and a callback that
        // sets a new pendingCallback keeps it for the next bind.
        pendingCallback?.let {
            pendingCallback = null
            it()
        }
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        isServiceBound = false
        return super.onUnbind(intent)
    }

    private fun buildNotification(): android.app.Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.vpn_handshake_notification),
                NotificationManager.IMPORTANCE_LOW,
            )
            // Creating a channel whose ID already exists is allowed, so this can run on every
            // notification build.
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.vpn_handshake_notification))
            .setOngoing(true)
            .build()
    }

    companion object {
        const val ACTION_START_HANDSHAKE_MONITORING = "com.mirera.vgep.service.START_HANDSHAKE_MONITORING"
        private const val CHANNEL_ID = "notification_handshake_channel"
        private const val NOTIFICATION_ID = 1003
    }
}
