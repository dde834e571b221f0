/*
 * Posts the weekly inactivity reminder only when the app's tunnel is not up. It asks Application's
 * tunnel manager for the active tunnel and its state, and otherwise builds the notification
 * through postReminder with id 1004. A skipped run still returns success, so WorkManager treats
 * the job as done either way.
 */
package com.mirera.vgep.notifications

import com.bumptech.glide.f_2

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import shared.backend.TunnelState

import com.mirera.vgep.Application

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
            // A null tunnel manager or no active tunnel counts as off, so the reminder is posted.
            if (tunnel != null && tunnelManager.getState(tunnel) == TunnelState.UP) {
                f_2.logDebug(this, "WeeklyInactivityNotificationWorker: VPN is active, skipping notification")
            } else {
                val title = inputData.getString("title") ?: "Your VPN Protection Has Been Off"
                val body = inputData.getString("body")
                    ?: "It's been a while since you used VPN protection. Stay secure online."
                postReminder(this, 1004, title, body)
            }
            Result.success()
        } catch (e: Exception) {
            f_2.logDebug(this, "WeeklyInactivityNotificationWorker: Error showing notification: ${e.message}")
            Result.failure()
        }
}
