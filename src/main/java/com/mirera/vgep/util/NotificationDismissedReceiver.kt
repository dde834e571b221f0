/*
 * Handles a single broadcast action and persists one boolean flag in shared preferences.
 */
package com.mirera.vgep.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Records that the user swiped away the session reminder, so the countdown does not post it again
 * (same "vpn_notifications" flag that VpnTimerCountdown reads).
 */
class NotificationDismissedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, so only the dismiss broadcast sets the flag.
        if (intent.action != ACTION_NOTIFICATION_DISMISSED) return
        // apply writes asynchronously, so onReceive returns without waiting for the disk.
        context.getSharedPreferences("vpn_notifications", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("pref_notification_dismissed", true)
            .apply()
    }

    companion object {
        const val ACTION_NOTIFICATION_DISMISSED = "com.mirera.vgep.ACTION_NOTIFICATION_DISMISSED"
    }
}
