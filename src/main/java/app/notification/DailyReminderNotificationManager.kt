/*
 * Registers the daily reminder notification channel as soon as this singleton is built, and lets
 * callers cancel the WorkManager job that delivers those reminders. Both the channel id and the
 * unique work name are plain strings that must match the ones used when posting and enqueuing.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.WorkManager
import com.mirera.data.remote.config.RemoteConfigManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DailyReminderNotificationManager @Inject constructor(
    val context: Context,
    val remoteConfig: RemoteConfigManager
) {
    init {
        // Create notification channel for daily reminders
        val notificationChannel = NotificationChannel(
            "DAILY_REMINDER_NOTIFICATIONS", // channelId
            "Daily Reminders", // name
            NotificationManager.IMPORTANCE_DEFAULT // importance
        ).apply {
            description = "Notifications to remind you to turn on your VPN for secure browsing"
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android does not duplicate a channel whose id already exists. It only updates the name
        // and description and keeps the user's importance setting.
        notificationManager.createNotificationChannel(notificationChannel)
        logging.Logger.debug(this, "DailyReminderNotificationManager: Daily reminder notification channel created")
    }
    /**
     * Cancels all scheduled notifications.
     */
    fun cancelReminders() {
        logging.Logger.debug(this, "DailyReminderNotificationManager: Cancelling scheduled notifications")
        with(WorkManager.getInstance(context)) {
            // Only work enqueued under exactly this name is cancelled, and the call does nothing
            // when none is enqueued.
            cancelUniqueWork("DAILY_REMINDER_NOTIFICATION")
        }
    }
}
