package com.mirera.vgep.notifications

import com.bumptech.glide.f_2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import shared.backend.TunnelState

import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.SplashScreenActivity

/**
 * One-shot worker that reminds a user whose VPN is off to turn protection back on, with the title
 * and body it was given; skipped while the tunnel is UP. A tap opens the app.
 */
class WeeklyInactivityNotificationWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result =
        try {
            val tunnelManager = Application.instance.tunnelManager
            val tunnel = tunnelManager?.activeTunnel
            if (tunnel != null && tunnelManager.getState(tunnel) == TunnelState.UP) {
                f_2.logDebug(this, "WeeklyInactivityNotificationWorker: VPN is active, skipping notification")
            } else {
                val title = inputData.getString("title") ?: "Your VPN Protection Has Been Off"
                val body = inputData.getString("body")
                    ?: "It's been a while since you used VPN protection. Stay secure online."
                val intent = Intent(applicationContext, SplashScreenActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                val pendingIntent = PendingIntent.getActivity(applicationContext, 1004, intent, PendingIntent.FLAG_IMMUTABLE)
                val notification = NotificationCompat.Builder(applicationContext, "VPN_NOTIFICATIONS")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.vpn_express_notification_logo)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setContentIntent(pendingIntent)
                    .build()
                try {
                    NotificationManagerCompat.from(applicationContext).notify(1004, notification)
                } catch (e: SecurityException) {
                    f_2.logDebug(this, "WeeklyInactivityNotificationWorker: Notification permission not granted: ${e.message}")
                }
            }
            Result.success()
        } catch (e: Exception) {
            f_2.logDebug(this, "WeeklyInactivityNotificationWorker: Error showing notification: ${e.message}")
            Result.failure()
        }
}
