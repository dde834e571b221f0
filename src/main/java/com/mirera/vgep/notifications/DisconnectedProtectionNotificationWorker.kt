/*
 * Posts a one-off notification urging the user to reconnect if the VPN tunnel is not up when the
 * work runs. doWork performs the tunnel check inline. When the check fails, it calls
 * showDisconnectedNotification, which takes title and body from input data or built-in text and
 * posts them on the VPN_NOTIFICATIONS channel under ID 1002. Nothing is rescheduled, so each
 * enqueued request produces at most one notification.
 */
package com.mirera.vgep.notifications

import com.bumptech.glide.f_2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import shared.backend.TunnelState

import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.SplashScreenActivity

class DisconnectedProtectionNotificationWorker(
    private val context: Context,
    params: WorkerParameters,
) : Worker(context, params) {
    private fun showDisconnectedNotification() {
        val title = inputData.getString("title") ?: "VPN Disconnected"
        val body = inputData.getString("body") ?: "VPN disconnected \u2014 reconnect to stay protected."

        f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: Creating notification - Title: $title, Body: $body")

        val notificationManager = NotificationManagerCompat.from(applicationContext)

        val intent =
            Intent(applicationContext, SplashScreenActivity::class.java).apply {
                // NEW_TASK allows the launch from the worker's non-activity context; CLEAR_TOP
                // reopens at the splash screen when it is already in the task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        // Android 12 and later require an explicit mutability flag, hence FLAG_IMMUTABLE there;
        // request code 1002 keeps this PendingIntent separate from the daily reminder's 1003.
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    applicationContext,
                    1002,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE,
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext,
                    1002,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }

        val notification =
            NotificationCompat.Builder(applicationContext, "VPN_NOTIFICATIONS")
                .apply {
                    setContentTitle(title)
                    setContentText(body)
                    setLargeIcon(f_2.decodeBitmapResource(R.drawable.ic_launcher, context))
                    setSmallIcon(R.drawable.vpn_express_notification_logo)
                    setAutoCancel(true)
                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    setCategory(NotificationCompat.CATEGORY_REMINDER)
                    setContentIntent(pendingIntent)
                }.build()

        try {
            // A repeat run replaces any visible notification with ID 1002 rather than adding a
            // second one.
            notificationManager.notify(1002, notification)
            f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: Notification shown successfully")
        } catch (e: SecurityException) {
            f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: Notification permission not granted: ${e.message}")
        }
    }

    override fun doWork(): Result =
        try {
            f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: Checking if notification should be shown")

            // Same rule as the daily reminder's isVpnConnected: a missing tunnel manager, no
            // active tunnel or a state other than UP all count as disconnected and lead to the
            // notification.
            val tunnelManager = Application.instance.tunnelManager
            var isConnected = false
            if (tunnelManager != null) {
                val connection = tunnelManager.activeTunnel
                if (connection != null && tunnelManager.getState(connection) == TunnelState.UP) {
                    isConnected = true
                }
            }
            f_2.logDebug(this, "customCheckVpnConnection: $isConnected")
            if (!isConnected) {
                f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: User disconnected VPN, showing notification")
                showDisconnectedNotification()
            } else {
                f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: VPN is still active, skipping notification")
            }

            Result.success()
        } catch (e: Exception) {
            f_2.logDebug(this, "DisconnectedProtectionNotificationWorker: Error showing notification: ${e.message}")
            Result.failure()
        }
}
