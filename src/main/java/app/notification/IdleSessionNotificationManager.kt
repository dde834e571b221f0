/*
 * Registers the shared VPN_NOTIFICATIONS channel on construction and cancels the unique
 * WorkManager job named IDLE_SESSION_NOTIFICATION on request. Because the channel is created in
 * init, injecting this singleton is enough to have it in place before posting.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.WorkManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IdleSessionNotificationManager @Inject constructor(
    val context: Context,
    val remoteConfig: RemoteConfigManager
) {
    init {
        // Create notification channel
        val name = context.getString(R.string.vpn_notification_channel_name)
        val descriptionText = context.getString(R.string.vpn_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        // The id, name and description match those of the other VPN managers, so registering again
        // only reapplies identical values.
        val channel = NotificationChannel("VPN_NOTIFICATIONS", name, importance).apply {
            description = descriptionText
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        logging.Logger.debug(this, "IdleSessionNotificationManager: Notification channel created")
    }
    /**
     * Cancels all scheduled notifications.
     */
    fun cancelNotifications() {
        logging.Logger.debug(this, "IdleSessionNotificationManager: Cancelling scheduled notifications")
        with(WorkManager.getInstance(context)) {
            // Cancellation matches by unique name only. Work enqueued under another name keeps
            // running, and with nothing enqueued the call has no effect.
            cancelUniqueWork("IDLE_SESSION_NOTIFICATION")
        }
    }
}
