/*
 * Registers four Android notification channels when constructed, then builds notifications on the
 * service channel. Only the constructor assigns the context, manager and channel-id fields, so
 * every method depends on it having run. Those methods cast the untyped fields back to Context,
 * String or NotificationManager, and a cast throws if a field holds another type. The
 * session-ended notice is posted directly under a fixed id. The running notification is returned
 * as a builder for the caller to finish.
 */
package vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import com.mirera.vgep.R
import com.bumptech.glide.f_2

/**
 * The app's VPN notifications: registers the notification channels and posts the session-ended and
 * running notifications. The fields stay untyped as the first commit declares them; callers cast.
 */
class VpnRuntime {

    // Channel ids and the notification manager, set by the constructor.
    @JvmField
    val context: Any?
    @JvmField
    var notificationManager: Any? = null
    @JvmField
    var channelId: Any? = null
    @JvmField
    var reminderChannelId: Any? = null
    @JvmField
    var handshakeChannelId: Any? = null
    @JvmField
    var dismissedPrefKey: Any? = null

    /**
     * Channel creation runs on every construction; creating a channel whose id already exists only
     * updates its name and description, so the user's channel settings are kept.
     */
    constructor(context: Context) {
        this.context = context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        this.notificationManager = notificationManager
        // These strings must equal the ids given to the NotificationChannel constructors below,
        // because builders find channels by id.
        channelId = "notification_vpn_service_channel"
        reminderChannelId = "notification_reminder_channel"
        handshakeChannelId = "notification_handshake_channel"
        dismissedPrefKey = "pref_notification_dismissed"

        // IMPORTANCE_LOW shows notifications on this channel without sound, which suits the
        // ongoing running notification.
        val channel = NotificationChannel(
            "notification_vpn_service_channel",
            context.getString(R.string.vpn_general_notification),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.enableLights(true)
        // Every channel here enables lights and disables vibration.
        channel.enableVibration(false)
        notificationManager.createNotificationChannel(channel)

        // High importance lets notifications on this channel appear as heads-up alerts; its id is
        // kept in reminderChannelId, but neither builder here uses it.
        val reminderChannel = NotificationChannel(
            "notification_reminder_channel",
            context.getString(R.string.vpn_timeout_notification),
            NotificationManager.IMPORTANCE_HIGH
        )
        reminderChannel.enableLights(true)
        reminderChannel.enableVibration(false)
        notificationManager.createNotificationChannel(reminderChannel)

        // This channel is registered, but its id is not stored in any field.
        val promotionalChannel = NotificationChannel(
            "notification_promotional_channel",
            context.getString(R.string.promotional_notification),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        promotionalChannel.enableLights(true)
        promotionalChannel.enableVibration(false)
        notificationManager.createNotificationChannel(promotionalChannel)

        val handshakeChannel = NotificationChannel(
            "notification_handshake_channel",
            context.getString(R.string.vpn_handshake_notification),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        handshakeChannel.enableLights(true)
        handshakeChannel.enableVibration(false)
        notificationManager.createNotificationChannel(handshakeChannel)
    }

    /**
     * The intent comes from a factory, so it is only created when the notification is actually
     * posted.
     */
    fun showSessionEndedNotification(pendingIntent: () -> PendingIntent) {
        val context = this.context as Context
        val channelId = this.channelId as String
        // Posts on the low-importance service channel, not the reminder channel, and auto-cancels
        // when tapped.
        val notificationBuilder = Notification.Builder(context, channelId)
            .setContentTitle("Your VPN Session has Ended!")
            .setContentText("Please Click here to Resume Your Connection!")
            .setLargeIcon(f_2.decodeBitmapResource(R.drawable.ic_launcher, context))
            .setSmallIcon(R.drawable.vpn_express_notification_logo)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent.invoke())
            .setChannelId(channelId)

        // Use a fixed, unique ID for this notification
        val notification = notificationBuilder.build()
        (notificationManager as NotificationManager).notify(1001, notification)
    }

    fun getPendingNotifications(): ArrayList<Any?> {
        synchronized(context!!) {
            return ArrayList(notificationManager as LinkedHashSet<*>)
        }
    }

    fun getAllNotifications(): ArrayList<Any?> {
        val allNotifications = ArrayList<Any?>()
        synchronized(context!!) {
            allNotifications.addAll(getPendingNotifications())
            val closingEntries = synchronized(context) {
                ArrayList(handshakeChannelId as LinkedHashSet<*>)
            }
            allNotifications.addAll(closingEntries)
        }
        return allNotifications
    }

    /**
     * Builds the notification that is shown as a foreground service when the VPN is active.
     * Tapping it opens the app's launch activity.
     * @return A [Notification.Builder] ready to be built and posted.
     */
    fun buildRunningNotification(): Notification.Builder {
        val channelId = this.channelId as String
        val context = this.context as Context
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and in
        // that case the notification gets no tap action.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.applicationContext.packageName)
        val pendingIntent =
            if (launchIntent != null)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras each time. FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            else
        (null)
        // setOnlyAlertOnce keeps repeated posts of this notification under the same id from
        // alerting again.
        val notificationBuilder = Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.vpn_is_running))
            .setContentText(context.getString(R.string.vpn_service_active))
            .setLargeIcon(f_2.decodeBitmapResource(R.drawable.ic_launcher, context))
            .setSmallIcon(R.drawable.vpn_express_notification_logo)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setChannelId(channelId)
            // Attach the tap action to the notification.
            .setContentIntent(pendingIntent)


        // Returned unbuilt, so the caller can add to it before building, for example when starting
        // a foreground service.
        return notificationBuilder
    }
}
