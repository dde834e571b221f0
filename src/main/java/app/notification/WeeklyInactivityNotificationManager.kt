/*
 * Registers the shared VPN_NOTIFICATIONS channel on construction, cancels the unique WorkManager
 * job named WEEKLY_INACTIVITY_NOTIFICATION, and reads the weekly inactivity debug delay from
 * remote config. The channel setup is the same as in the other VPN notification managers, so the
 * order in which they are constructed does not matter.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.WorkManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WeeklyInactivityNotificationManager @Inject constructor(
    val context: Context,
    val remoteConfig: RemoteConfigManager
) {
    init {
        val name = context.getString(R.string.vpn_notification_channel_name)
        val descriptionText = context.getString(R.string.vpn_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel("VPN_NOTIFICATIONS", name, importance).apply {
            description = descriptionText
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        logging.Logger.debug(this, "WeeklyInactivityNotificationManager: Notification channel created")
    }
    fun cancelWeeklyNotifications() {
        logging.Logger.debug(this, "WeeklyInactivityNotificationManager: Cancelling scheduled notifications")
        with(WorkManager.getInstance(context)) {
            // Only work enqueued under exactly this name is cancelled. If none exists, the call
            // has no effect.
            cancelUniqueWork("WEEKLY_INACTIVITY_NOTIFICATION")
        }
    }

    /**
     * Reads the debug delay configured for weekly inactivity notifications.
     */
    fun checkDebugDelay() {
        // Each safe call yields null when the VPN notification config or its weekly entry is
        // absent, so the delay is nullable.
        val oldDelay = remoteConfig.getVpnNotificationConfig()
            .VPNNotificationConfig?.weeklyInactivityNotification?.debugDelayMinutes
        val unit = TimeUnit.DAYS
    }
}
