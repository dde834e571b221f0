/*
 * Posts reminder notifications from WorkManager jobs. The worker reads an optional title and body
 * from its input data and falls back to string resources. It then hands them to postReminder,
 * which the weekly inactivity worker also calls with its own id. Any exception on that path
 * becomes Result.failure, so WorkManager does not retry the job. A missing notification permission
 * is caught inside postReminder instead, and the run still ends in success.
 */
package com.mirera.vgep.notifications

import com.bumptech.glide.f_2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mirera.vgep.R
import com.mirera.vgep.activity.SplashScreenActivity

/**
 * One-shot worker that shows the idle-session reminder with the title and body it was given; a
 * tap opens the app.
 */
class IdleSessionNotificationWorker(
    private val context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result =
        try {
            val title = inputData.getString("title") ?: context.getString(R.string.vpn_protection_reminder_title)
            val body = inputData.getString("body") ?: context.getString(R.string.vpn_protection_reminder_body)
            // Id 1005 is both the notification id and the PendingIntent request code, so a later
            // run replaces this reminder instead of adding a second one.
            postReminder(this, 1005, title, body)
            Result.success()
        } catch (e: Exception) {
            f_2.logDebug(this, "IdleSessionNotificationWorker: Error showing notification: ${e.message}")
            Result.failure()
        }
}

/** Posts a reminder on the VPN notification channel under [id]; a tap opens the app. */
internal fun postReminder(worker: Worker, id: Int, title: String, body: String) {
    val context = worker.applicationContext
    val intent = Intent(context, SplashScreenActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    // Using the id as request code keeps each reminder's PendingIntent distinct, and
    // FLAG_IMMUTABLE is required from Android 12 on.
    val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(context, "VPN_NOTIFICATIONS")
        .setContentTitle(title)
        .setContentText(body)
        .setSmallIcon(R.drawable.vpn_express_notification_logo)
        .setAutoCancel(true)
        .setCategory(NotificationCompat.CATEGORY_REMINDER)
        .setContentIntent(pendingIntent)
        .build()
    try {
        NotificationManagerCompat.from(context).notify(id, notification)
    } catch (e: SecurityException) {
        f_2.logDebug(worker, "${worker.javaClass.simpleName}: Notification permission not granted: ${e.message}")
    }
}
