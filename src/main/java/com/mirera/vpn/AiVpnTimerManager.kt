package com.mirera.vpn

import android.os.CountDownTimer
import androidx.work.WorkManager
import android.content.Context
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import com.mirera.vgep.util.AiVpnTimeCheckWorker
import logging.Logger
import helper.AiVpnTimerServiceHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages the AI VPN session timer with background persistence via WorkManager.
 * Uses a CountDownTimer (foreground), AiVpnTimeCheckWorker (background) and a timer service.
 */
class AiVpnTimerManager(
    private val context: Context,
    private val sharedPreferenceManager: SharedPreferenceManager
) {

    /**
     * Non-null together with the active flag means a countdown is running; both restore and start
     * check the pair.
     */
    @JvmField
    var timer: CountDownTimer? = null

    private val remainingMillis = MutableStateFlow(0L)
    val remainingMillisFlow = remainingMillis.asStateFlow()

    private val formattedTime = MutableStateFlow("00:00:00")
    val formattedTimeFlow = formattedTime.asStateFlow()

    private val activeState = MutableStateFlow(false)
    val activeFlow = activeState.asStateFlow()

    private val timerServiceHelper = AiVpnTimerServiceHelper(context)

    /**
     * Callback invoked when the timer expires
     */
    var onTimerExpired: (() -> Unit)? = null

    /**
     * Callback to disconnect the chat fragment directly when the timer expires.
     */
    var onChatDisconnect: (() -> Unit)? = null

    /**
     * Start the AI VPN timer with the given duration in minutes.
     */
    fun startTimer(minutes: Double) {
        Logger.d(this, "Acme/ui/AiVpnTimerManager startAiTimer called with: $minutes minutes")

        // Zero or negative durations leave the saved end time and any running timer untouched.
        if (minutes <= 0.0) {
            Logger.d(this, "Acme/ui/AiVpnTimerManager Invalid AI timer duration: $minutes minutes")
            return
        }

        // Always save the session end time
        val currentTime = System.currentTimeMillis()
        // Fractional minutes are allowed, for example 1.5 minutes gives 90000 ms added to now.
        val endTimeMillis = currentTime + (minutes * 60 * 1000).toLong()
        // The end time is saved before the active check so a repeated start still extends the
        // session; ticks and restore read this value.
        sharedPreferenceManager.aiVpnSessionEndTimeInMillis = endTimeMillis

        // If timer is already active, just update the end time
        // Let the current timer complete naturally, the new duration will be used on next restoration
        if (activeState.value && timer != null) {
            Logger.d(this, "Acme/ui/AiVpnTimerManager Timer already active, updating end time to: $endTimeMillis")
            return
        }

        // Cancel any existing timer
        timer?.cancel()
        timer = null

        Logger.d(this, "Acme/ui/AiVpnTimerManager Starting AI timer - Duration: $minutes minutes, End time: $endTimeMillis")
        // Set before scheduling so the worker and service see an active timer.
        activeState.value = true

        // Schedule AI VPN Time Check Worker
        Logger.d(this, "Acme/ui/AiVpnTimerManager Scheduling AiVpnTimeCheckWorker")
        AiVpnTimeCheckWorker.schedule(Application.instance()) { expireTimer() }

        // Start countdown timer
        timer = AiCountdownTimer(endTimeMillis - currentTime, this, 0)
        Logger.d(this, "Acme/ui/AiVpnTimerManager Starting AI countdown timer")
        timer?.start()

        // Start the associated service
        startTimerService()

        Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer successfully started")
    }

    private fun onAiTimerFinished() {
        Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer finished")

        val savedEndTime = sharedPreferenceManager.aiVpnSessionEndTimeInMillis
        val currentTime = System.currentTimeMillis()
        val timeRemaining = savedEndTime - currentTime

        // Treat timer as expired if within 5 seconds of actual end time
        if (timeRemaining <= 5000L) {
            expireTimer()
        } else if (timeRemaining > 5000L) {
            resumeTimer("onAiCountDownTimeFinish")
        }
    }

    fun expireTimer() {
        Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer expired - triggering auto-disconnect")

        // A zero end time marks the session as already expired or cleared, so the worker and the
        // countdown cannot both run the expiry actions.
        if (sharedPreferenceManager.aiVpnSessionEndTimeInMillis == 0L) {
            Logger.d(this, "Acme/ui/AiVpnTimerManager Timer already cleared, skipping expiry actions")
            return
        }

        // Notify the registered expiry callback
        onTimerExpired?.invoke()

        // Disconnect chat fragment directly
        onChatDisconnect?.invoke()

        // Update UI
        remainingMillis.value = 0L
        formattedTime.value = "00:00:00"
        activeState.value = false

        // Stop the timer service
        timerServiceHelper.stopTimerService()

        // Cancel AI VPN Time Check Worker
        WorkManager.getInstance(context).cancelUniqueWork("ai_vpn_time_check_work")

        // Clear saved state
        sharedPreferenceManager.aiVpnSessionEndTimeInMillis = 0L

        // Clean up callbacks
        onTimerExpired = null
        // Callbacks are dropped so a later expiry cannot disconnect again; callers must register
        // them anew for each session.
        onChatDisconnect = null

        Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer fully expired and cleaned up")
    }

    /**
     * Manually stop the timer (without auto-disconnect).
     */
    fun stopTimer() {
        Logger.d(this, "Acme/ui/AiVpnTimerManager Manually stopping AI timer")

        // Unlike expiry, this keeps the saved end time, the worker and the service, so a later
        // restore can bring the timer back.
        timer?.cancel()
        timer = null

        remainingMillis.value = 0L
        formattedTime.value = "00:00:00"
        activeState.value = false

        // Clean up callbacks
        onTimerExpired = null
        onChatDisconnect = null

        Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer fully stopped and cleaned up")
    }

    // ===== Restore & Resume =====

    /**
     * Restore timer state from SharedPreferences.
     */
    fun restoreTimerState() {
        // Skip if no timer data saved
        if (sharedPreferenceManager.aiVpnSessionEndTimeInMillis == 0L) return

        // Skip if timer is already running
        if (activeState.value && timer != null) {
            Logger.d(this, "Acme/ui/AiVpnTimerManager Timer already active, skipping restore")
            return
        }

        // Skip if timer already expired
        if (sharedPreferenceManager.aiVpnSessionEndTimeInMillis <= System.currentTimeMillis()) {
            Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer expired while app was closed")
            // Expiry also clears the saved end time, so the next restore returns at the first
            // check.
            expireTimer()
            return
        }

        Logger.d(this, "Acme/ui/AiVpnTimerManager Restoring AI timer state")
        resumeTimer("restoreAiTimerState")
        startTimerService()

        // Schedule background check
        AiVpnTimeCheckWorker.schedule(Application.instance()) { expireTimer() }
    }

    /**
     * Resume the countdown timer from the end time saved in shared preferences.
     */
    fun resumeTimer(context: String) {
        val savedEndTime = sharedPreferenceManager.aiVpnSessionEndTimeInMillis
        if (savedEndTime <= 0L) {
            Logger.d(this, "Acme/ui/AiVpnTimerManager No saved AI timer found")
            return
        }

        // Measured from now, so time spent with the app closed is subtracted.
        val remaining = savedEndTime - System.currentTimeMillis()
        if (remaining <= 0L) {
            // Timer already expired
            expireTimer()
            return
        }

        Logger.d(this, "Acme/ui/AiVpnTimerManager Resuming AI timer from saved state - Context: $context, Remaining: ${remaining}ms")

        activeState.value = true

        // Replaces the timer reference without cancelling the old one; callers reach this after
        // the old countdown finished or when none is running.
        timer = AiCountdownTimer(remaining, this, 1)
        timer?.start()
    }

    private fun updateTick(tick: Long) {
        val currentTime = System.currentTimeMillis()
        val savedEndTime = sharedPreferenceManager.aiVpnSessionEndTimeInMillis
        val timeUntilEndTime = savedEndTime - currentTime

        // Show the larger of the timer tick and the time left until the saved end time
        val timeToShow = maxOf(0L, maxOf(tick, timeUntilEndTime))

        val timeInSeconds = timeToShow / 1000
        val hours = timeInSeconds / 3600
        // For example 3725000 ms is 3725 s, shown as 01:02:05; hours are not capped at 24.
        val minutes = (timeInSeconds / 60) % 60
        val seconds = timeInSeconds % 60

        val formatted = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        remainingMillis.value = timeToShow
        formattedTime.value = formatted

        Logger.d(this, "Acme/ui/AiVpnTimerManager AI timer ticking - Remaining: $formatted, savedEndTime: $timeUntilEndTime, millisUntilFinished: $tick")
    }

    // ===== Timer Service =====

    fun startTimerService() {
        timerServiceHelper.startTimerService()
    }

    companion object {
        /** AiCountdownTimer's finish: the countdown ended. */
        @JvmStatic
        fun onAiTimerFinished(manager: AiVpnTimerManager) = manager.onAiTimerFinished()

        /** AiCountdownTimer's tick, once a second. */
        @JvmStatic
        fun updateTick(manager: AiVpnTimerManager, tick: Long) = manager.updateTick(tick)
    }
}
