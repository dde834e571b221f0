/*
 * Produces the PendingIntent for a notification chosen by kind; only kind 2 is supported, and any
 * other kind throws.
 */
package app.vpn

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.mirera.vgep.activity.CompanySplashActivity

/**
 * Builds the PendingIntent of a notification from [context]; [kind] names the notification. Kind 2:
 * the session-ended notification, which opens the app at its splash screen in a new task.
 */
class ContextListener(private val context: Context, private val kind: Int) : () -> PendingIntent {
    override fun invoke(): PendingIntent = when (kind) {
        2 -> {
            // NEW_TASK is required to start an activity from a non-activity context, and
            // CLEAR_TASK makes the splash screen the only activity in the task.
            val intent = Intent(context, CompanySplashActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // From API 31 a mutability flag is mandatory, so IMMUTABLE is used there.
            val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            PendingIntent.getActivity(context, 0, intent, flags)
        }
        else -> throw IllegalArgumentException("No notification intent of kind $kind")
    }
}
