/*
 * Reminds the user once a day to turn on the VPN while it stays off, as a self-extending chain of
 * one-time WorkManager jobs. doWork first checks the remote enable flag. shouldShowNotification
 * then tests the tunnel state and whether this run came early, using the time stamps in its input
 * data. Only when both pass does showNotification post the reminder and rescheduleNotification
 * enqueue the next run 24 hours later, carrying title, body and timing forward in the input data.
 * A run that skips the notification enqueues nothing further, so the chain ends there.
 */
package com.mirera.vgep.notifications

import com.bumptech.glide.f_2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import shared.backend.TunnelState

import com.mirera.data.remote.config.createRemoteConfigManager
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.SplashScreenActivity

import java.util.concurrent.TimeUnit

class DailyReminderNotificationWorker(
    private val context: Context,
    params: WorkerParameters,
) : Worker(context, params) {
    /**
     * Built on first use, which happens on the worker's background thread inside doWork or
     * rescheduleNotification, not when the worker is constructed.
     */
    private val remoteConfigManager by lazy { createRemoteConfigManager(context) }

    /**
     * Counts as connected only when a tunnel manager exists, it reports an active tunnel, and that
     * tunnel's state is UP; a missing manager, no active tunnel or any other state yields false.
     */
    private fun isVpnConnected(): Boolean {
        val tunnelManager = Application.instance.tunnelManager
        var vpnConnected = false
        if (tunnelManager != null) {
            val connection = tunnelManager.activeTunnel
            if (connection != null && tunnelManager.getState(connection) == TunnelState.UP) {
                vpnConnected = true
            }
        }
        f_2.logDebug(this, "customCheckVpnConnection: $vpnConnected")
        return vpnConnected
    }

    private fun rescheduleNotification() {
        // Check if daily reminder notifications are enabled
        val config = remoteConfigManager.vpnNotificationConfig
        // A missing config, feature section or enabled value is treated as enabled; only an
        // explicit false stops the chain. The flag is read again here rather than passed in from
        // doWork.
        val isEnabled = config.vpnNotificationConfig?.dailyReminderNotification?.enabled ?: true
        if (!isEnabled) {
            f_2.logDebug(this, "DailyReminderNotificationWorker: Daily reminder notifications disabled in remote config, not rescheduling")
            return
        }
        
        // Only reschedule if VPN is still inactive
        if (!isVpnConnected()) {
            // This is the second tunnel check of the run; showNotification has already posted the
            // reminder in between.
            f_2.logDebug(this, 
                "DailyReminderNotificationWorker: VPN still inactive and feature enabled, rescheduling next notification",
            )

            // The next reminder is scheduled 24 hours ahead
            val timeUnit = TimeUnit.HOURS
            // 24 hours gives intervalMillis = 86,400,000, which is stored in the next request so
            // its shouldShowNotification can check the elapsed time.
            val intervalHours = 24
            val intervalMillis = timeUnit.toMillis(intervalHours.toLong())

            // Precedence is this run's input data, then remote config, then the built-in text;
            // once a chain has started the input data always holds a title and body, so later
            // config changes to the text do not reach the following runs.
            val title =
                inputData.getString("title")
                    ?: (
                        config.vpnNotificationConfig?.dailyReminderNotification?.title
                            ?: "Stay Protected"
                    )
            val body =
                inputData.getString("body")
                    ?: (
                        config.vpnNotificationConfig?.dailyReminderNotification?.body
                            ?: "Don't forget to turn on your VPN for secure browsing."
                    )

            // setInitialDelay sets the earliest run time and WorkManager may start it later;
            // scheduled_time records when this request was built so the next run can measure the
            // real gap.
            val workRequest =
                OneTimeWorkRequestBuilder<DailyReminderNotificationWorker>()
                    .setInitialDelay(intervalHours.toLong(), timeUnit)
                    .setInputData(
                        workDataOf(
                            "title" to title,
                            "body" to body,
                            "scheduled_time" to System.currentTimeMillis(),
                            "expected_interval_millis" to intervalMillis,
                        ),
                    ).addTag("DAILY_REMINDER_NOTIFICATION")
                    .build()

            // enqueue adds a new request rather than replacing one by unique name, so every call
            // to this method adds one more pending run.
            WorkManager.getInstance(applicationContext).enqueue(workRequest)
            f_2.logDebug(this, 
                "DailyReminderNotificationWorker: Next notification scheduled for $intervalHours ${timeUnit.name} from now",
            )
        } else {
            f_2.logDebug(this, "DailyReminderNotificationWorker: VPN is now active, not rescheduling next notification")
        }
    }

    /**
     * Returns false when the VPN is up or when this run came too early; a run whose input data
     * lacks scheduled_time or expected_interval_millis (both default to 0) skips the timing check
     * and passes.
     */
    private fun shouldShowNotification(): Boolean {
        val vpnConnected = isVpnConnected()

        if (vpnConnected) {
            f_2.logDebug(this, "DailyReminderNotificationWorker: VPN is active, skipping notification")
            return false
        }

        // Check if enough time has passed since scheduling using the expected interval
        val scheduledTime = inputData.getLong("scheduled_time", 0L)
        val expectedIntervalMillis = inputData.getLong("expected_interval_millis", 0L)
        val currentTime = System.currentTimeMillis()
        val timeSinceScheduled = currentTime - scheduledTime

        // Allow a 5-minute buffer
        val bufferMillis = TimeUnit.MINUTES.toMillis(5)

        // Example: with an interval of 86,400,000 ms and the 300,000 ms buffer the threshold is
        // 86,100,000 ms, so a run 23 hours (82,800,000 ms) after scheduling is refused while one
        // at 23 h 56 min (86,160,000 ms) is allowed.
        if (scheduledTime > 0 && expectedIntervalMillis > 0 && (timeSinceScheduled < (expectedIntervalMillis - bufferMillis))) {
            f_2.logDebug(this, "DailyReminderNotificationWorker: Not enough time has passed since scheduling. Required: ${expectedIntervalMillis - bufferMillis}ms, Actual: ${timeSinceScheduled}ms")
            return false
        }

        f_2.logDebug(this, "DailyReminderNotificationWorker: VPN is disconnected and sufficient time has passed - showing notification")
        return true
    }

    /**
     * Unlike rescheduleNotification, this falls back straight to the built-in text without
     * consulting remote config when the input data has no title or body.
     */
    private fun showNotification() {
        val title = inputData.getString("title") ?: "Stay Protected"
        val body = inputData.getString("body") ?: "Don't forget to turn on your VPN for secure browsing."

        f_2.logDebug(this, "DailyReminderNotificationWorker: Creating notification - Title: $title, Body: $body")

        val notificationManager = NotificationManagerCompat.from(applicationContext)

        // Create an intent to open the app when notification is clicked
        val intent =
            Intent(applicationContext, SplashScreenActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
                // closes activities above an existing SplashScreenActivity in the task, so a tap
                // reopens at the splash screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        // From Android 12 a PendingIntent must declare a mutability flag, so that branch uses
        // FLAG_IMMUTABLE; older versions use FLAG_UPDATE_CURRENT, which updates an existing
        // PendingIntent with request code 1003 instead of creating a second one.
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    applicationContext,
                    1003,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE,
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext,
                    1003,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }

        // On Android 8 and later the notification appears only if a channel with this ID has been
        // created.
        val notification =
            NotificationCompat.Builder(applicationContext, "DAILY_REMINDER_NOTIFICATIONS")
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
            // Reusing ID 1003 replaces a still-visible earlier reminder instead of stacking a new
            // one; it differs from the 1002 used by DisconnectedProtectionNotificationWorker, so
            // the two never replace each other.
            notificationManager.notify(1003, notification)
            f_2.logDebug(this, "DailyReminderNotificationWorker: Notification shown successfully")
        } catch (e: SecurityException) {
            f_2.logDebug(this, "DailyReminderNotificationWorker: Notification permission not granted: ${e.message}")
        }
    }

    override fun doWork(): Result {
        return try {
            f_2.logDebug(this, "DailyReminderNotificationWorker: Periodic check - evaluating if notification should be shown")

            // Check if daily reminder notifications are enabled
            val config = remoteConfigManager.vpnNotificationConfig
            // Same default-to-enabled rule as in rescheduleNotification; a disabled flag returns
            // success, so the work is recorded as finished and no further run is queued.
            val isEnabled = config.vpnNotificationConfig?.dailyReminderNotification?.enabled ?: true
            if (!isEnabled) {
                f_2.logDebug(this, "DailyReminderNotificationWorker: Daily reminder notifications disabled in remote config, skipping")
                return Result.success()
            }

            if (shouldShowNotification()) {
                f_2.logDebug(this, "DailyReminderNotificationWorker: Conditions met, showing notification")
                showNotification()

                // Reschedule the next notification (only if VPN is still inactive)
                rescheduleNotification()
            } else {
                f_2.logDebug(this, "DailyReminderNotificationWorker: Conditions not met, skipping notification")
            }

            Result.success()
        } catch (e: Exception) {
            f_2.logDebug(this, "DailyReminderNotificationWorker: Error showing notification: ${e.message}")
            Result.failure()
        }
    }
}
