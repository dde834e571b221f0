/*
 * Registers the shared VPN_NOTIFICATIONS channel, with a localized name and description, as soon
 * as this singleton is constructed. The class has no other behavior.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DisconnectedProtectionNotificationManager @Inject constructor(
    val context: Context,
    val remoteConfig: RemoteConfigManager
) {
    init {
        // Create notification channel if it doesn't exist
        val name = context.getString(R.string.vpn_notification_channel_name)
        val descriptionText = context.getString(R.string.vpn_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        // The idle-session and weekly-inactivity managers register this same id with the same
        // strings, so whichever is built first creates the channel and later registrations leave
        // it unchanged.
        val channel = NotificationChannel("VPN_NOTIFICATIONS", name, importance).apply {
            description = descriptionText
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        logging.Logger.debug(this, "DisconnectedProtectionNotificationManager: Notification channel created")
    }
}
