package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.injection.BaseApplication
import app.work.Store2
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Uses the same "VPN_NOTIFICATIONS" channel as the other VPN managers; the system keeps one
 * channel per id, so creating it again here is harmless.
 */
@Singleton
class IdleSessionNotificationManager @Inject constructor(
    context: BaseApplication,
    private val remoteConfigManager: RemoteConfigManager
) {
    private val context: BaseApplication = context
    init {
        // Create notification channel
        val name = context.getString(R.string.vpn_notification_channel_name)
        val descriptionText = context.getString(R.string.vpn_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel("VPN_NOTIFICATIONS", name, importance).apply {
            description = descriptionText
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        com.bumptech.glide.f_2.logDebug(this, "IdleSessionNotificationManager: Notification channel created")
    }
    /**
     * Cancels all scheduled notifications.
     */
    fun cancelNotifications() {
        com.bumptech.glide.f_2.logDebug(this, "IdleSessionNotificationManager: Cancelling scheduled notifications")
        // "IDLE_SESSION_NOTIFICATION" must match the unique work name used at enqueue time, or
        // this cancel silently misses the scheduled work.
        with(Store2.getInstance(context)) {
            cancelWork("IDLE_SESSION_NOTIFICATION")
        }
    }
}
