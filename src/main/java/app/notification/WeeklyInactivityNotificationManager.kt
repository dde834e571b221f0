package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.injection.BaseApplication
import app.work.Store2
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Creates the shared "VPN_NOTIFICATIONS" channel as well, so it does not depend on which manager
 * is injected first.
 */
@Singleton
class WeeklyInactivityNotificationManager @Inject constructor(
    context: BaseApplication,
    private val remoteConfigManager: RemoteConfigManager
) {
    private val context: BaseApplication = context
    init {
        val name = context.getString(R.string.vpn_notification_channel_name)
        val descriptionText = context.getString(R.string.vpn_notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_DEFAULT

        val channel = NotificationChannel("VPN_NOTIFICATIONS", name, importance).apply {
            description = descriptionText
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        com.bumptech.glide.f_2.logDebug(this, "WeeklyInactivityNotificationManager: Notification channel created")
    }
    fun cancelWeeklyNotifications() {
        com.bumptech.glide.f_2.logDebug(this, "WeeklyInactivityNotificationManager: Cancelling scheduled notifications")
        // Cancelling by unique name removes any pending or periodic weekly inactivity work
        // enqueued under "WEEKLY_INACTIVITY_NOTIFICATION".
        with(Store2.getInstance(context)) {
            cancelWork("WEEKLY_INACTIVITY_NOTIFICATION")
        }
    }

    /**
     * Reads the debug delay configured for weekly inactivity notifications.
     */
    fun checkDebugDelay() {
        // Safe calls give null when the config or weekly section is absent; the value is only read
        // here, not applied.
        val oldDelay = remoteConfigManager.getVpnNotificationConfig()
            .VPNNotificationConfig?.weeklyInactivityNotification?.debugDelayMinutes
        val unit = TimeUnit.DAYS
    }
}
