/*
 * onVpnConnected starts the timer service only when no subscription is active, onVpnDisconnected
 * always stops it, and restartService reruns the start path.
 */
package app.fraud

import android.content.Context
import android.content.Intent
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.service.VpnSessionTimerService
import logging.Logger

/**
 * Runs the free session's timer service ([VpnSessionTimerService]: the reminder notification near
 * the end, the disconnect at expiry) while the VPN is up; subscribers have no session timer.
 */
class AdManager(private val context: Context) {
    /**
     * A fresh Intent is built on each read; equal explicit intents name the same service, so
     * stopService stops what startService started.
     */
    private val serviceIntent: Intent get() = Intent(context, VpnSessionTimerService::class.java)

    fun onVpnConnected() {
        if (SharedPreferenceManager.getInstance(context).isSubscriptionActive) return
        context.startService(serviceIntent)
    }

    fun onVpnDisconnected() {
        context.stopService(serviceIntent)
    }

    /** Makes a running timer service re-read the session end time after it changed. */
    fun restartService() {
        Logger.debug(this, "AdManager: restarting the session timer service")
        // A start sent to a running service arrives as a new start command, not a second instance;
        // for a subscriber nothing is sent.
        onVpnConnected()
    }
}
