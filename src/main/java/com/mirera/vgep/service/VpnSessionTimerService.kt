/*
 * Runs the free-session countdown as a started service. onCreate builds the preferences and
 * analytics objects. Every onStartCommand recomputes the time left from the stored end time and
 * replaces any running countdown. stopService and stopSession cancel it and stop the service. The
 * countdown object receives this service itself, and the lateinit fields are ready by then because
 * onCreate always runs first.
 */
package com.mirera.vgep.service

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.IBinder
import app.analytics.AnalyticsTracker
import app.analytics.LogAnalytics
import app.repository.EventDataSource
import app.vpn.VpnConnectionChecker
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vpn.VpnTimerCountdown
import java.util.concurrent.TimeUnit
import usecases.InsertEventUseCase

/**
 * Counts down the free VPN session (prefs vpnSessionEndTimeInMillis): the countdown
 * (VpnTimerCountdown kind 2) shows the reminder notification near the end and disconnects on expiry.
 */
class VpnSessionTimerService : Service() {

    /** Hilt entry point through which the app component reaches this service. */
    interface TimerEntryPoint

    lateinit var logAnalytics: AnalyticsTracker
    lateinit var sharedPreferenceManager: SharedPreferenceManager
    val notificationHelper: ReminderNotifications by lazy { ReminderNotifications(this) }
    var countdownTimer: CountDownTimer? = null
    /** Time left in the session as last computed by [resetTimer]. */
    var remainingTimeMs: Long = 0L

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        sharedPreferenceManager = SharedPreferenceManager.getInstance(this)
        val eventDao = AppDatabase.getInstance(this).eventDao()
        logAnalytics = AnalyticsTracker(InsertEventUseCase(EventDataSource(eventDao)), LogAnalytics.getInstance(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Recomputing first means a restart continues from the stored end time, and cancelling
        // before building keeps a repeated start from leaving two countdowns running.
        resetTimer()
        countdownTimer?.cancel()
        countdownTimer = VpnTimerCountdown(this, remainingTimeMs, TimeUnit.SECONDS.toMillis(1L)).also { it.start() }
        // START_STICKY asks the system to recreate the service after it is killed, which rebuilds
        // the countdown from the stored end time.
        return START_STICKY
    }

    override fun onDestroy() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }

    /** Recomputes [remainingTimeMs] from the stored session end time, never below 0. */
    fun resetTimer() {
        // Example: an end time 10 000 ms after now gives 10 000; an end time already passed gives
        // 0.
        remainingTimeMs = maxOf(0L, sharedPreferenceManager.vpnSessionEndTimeInMillis - System.currentTimeMillis())
    }

    /**
     * Uses <=, so a session whose end time equals the current time already counts as expired.
     */
    fun isSessionExpired(): Boolean = sharedPreferenceManager.vpnSessionEndTimeInMillis <= System.currentTimeMillis()

    /** True while the app's tunnel is up (the backend reports it UP). */
    fun isVpnActive(): Boolean = VpnConnectionChecker.instance.isVpnConnected()

    /** Ends the countdown and the service. */
    fun stopSession() {
        countdownTimer?.cancel()
        countdownTimer = null
        stopSelf()
    }

    fun stopService() {
        // Notification 999 is cancelled before the service stops, so the reminder does not outlive
        // the countdown.
        notificationHelper.notificationManager.cancel(REMINDER_NOTIFICATION_ID)
        stopSession()
    }

    /** The reminder notification's channel, manager and dismissed flag. */
    class ReminderNotifications(val context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "notification_reminder_channel"
        /**
         * Same key name that NotificationDismissedReceiver sets to true.
         */
        val dismissedPreferenceKey = "pref_notification_dismissed"
    }

    companion object {
        private const val REMINDER_NOTIFICATION_ID = 999

        /** Formats milliseconds as HH:MM:SS. */
        @JvmStatic
        fun formatTime(ms: Long): String {
            val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(ms)
            // Example: 3 725 000 ms is 3 725 s, printed as 01:02:05; hours are not wrapped, so 100
            // hours prints as 100:00:00.
            return String.format("%02d:%02d:%02d", totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60)
        }
    }
}
