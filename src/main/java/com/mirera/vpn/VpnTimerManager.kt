/*
 * Keeps the free-tier VPN session end time and turns it into a running countdown. The end time
 * lives in SharedPreferenceManager. startTimer sets it and updateVpnCounterWithAdditionalTime
 * extends it, and both then call startCountdown2. That method reads the end time back, cancels any
 * old VpnTimerCountdown and starts a new one for the time left. The calculate methods turn a
 * RewardTimePeriod into an end timestamp, using reward minutes from AdDailyExtensionPolicy or
 * FreeVpnQuotaManager. countdownTimer is shared state: null means no countdown is running, which
 * startTimerIfNeeded and TimerTicker rely on.
 */
package com.mirera.vpn

import adrequest.AdRequestParams
import app.fraud.AdManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import com.mirera.vgep.util.VpnTimeCheckWorker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.handlers.FraudDetectionViewModelAccess
import android.content.Context
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.vpn.RewardTimePeriod

class VpnTimerManager
    @Inject
    constructor(
        private val context: Context,
        internal val preferences: SharedPreferenceManager,
        remoteConfigManager: RemoteConfigManager,
        private val freeVpnQuotaManager: FreeVpnQuotaManager,
        private val adDailyExtensionPolicy: AdDailyExtensionPolicy,
    ) {
        // startCountdown2 sets this to 0 when the saved end time has already passed.
        val remainingTimeMs = MutableStateFlow(0L)
        val remainingTimeText = MutableStateFlow("00:00:00")
        // Null whenever no countdown is running; every restart cancels the old instance before
        // replacing it.
        internal var countdownTimer: VpnTimerCountdown? = null
        // startCountdown2 calls this when it finds the saved end time already reached, before it
        // zeroes the flows.
        @JvmField var onCountdownFinished: OnTimerExpired? = null

        // Used after a time extension to call restartService.
        val adManager = AdManager(context)

        // Read-only view of remainingTimeText for observers.
        val remainingTimeTextFlow: StateFlow<String> = remainingTimeText.asStateFlow()

        init {
            // Runs once per instance, at construction.
            remoteConfigManager.fetchAdsConfig()
        }

        companion object {
            /**
             * Splits milliseconds into whole hours, minutes and seconds and drops the remainder.
             * For example, 3,725,000 ms is 3725 s, which gives "01:02:05". Hours do not wrap, so
             * 100 hours prints three digits.
             */
            fun formatDuration(ms: Long): String {
                val hours = (ms / 1000) / 3600
                val minutes = ((ms / 1000) / 60) % 60
                val seconds = (ms / 1000) % 60
                return String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }
        }

        // Returns an end timestamp, not a duration. GRACE_PERIOD adds nothing and
        // FREE_QUOTA_PERIOD adds the quota left. Any other period also gets the current time, plus
        // a debug note pointing to calculateAdRewardTimeMs.
        suspend fun calculateRewardTimeMs(watchOption: RewardTimePeriod): Long {
            val currentTime = System.currentTimeMillis()

            when (watchOption) {
                RewardTimePeriod.GRACE_PERIOD -> {
                    return currentTime
                }
                RewardTimePeriod.FREE_QUOTA_PERIOD -> {
                    val remainingTimeMs = freeVpnQuotaManager.getRemainingFreeQuotaMillis(context)
                    return currentTime + remainingTimeMs
                }
                else -> {
                    AppLog.debug(this@VpnTimerManager, "VpnTimerManager: $watchOption should use calculateAdRewardTimeMs()")
                    return currentTime
                }
            }
        }

        // Maps the period to reward minutes and returns now plus those minutes; 30 minutes gives
        // now + 1,800,000 ms. The multiplication is done in Long, so large minute counts do not
        // overflow Int.
        suspend fun calculateAdRewardTimeMs(watchOption: RewardTimePeriod): Long {
            val minutes =
                when (watchOption) {
                    RewardTimePeriod.VIDEO_PERIOD, RewardTimePeriod.INTERSTITIAL_PERIOD -> {
                        // Use the unified AdDailyExtensionPolicy for ad-based time calculation
                        adDailyExtensionPolicy.computeWatchAdMinutes()
                    }
                    RewardTimePeriod.AD_FAILED_FALLBACK_PERIOD -> {
                        // Fallback time from the remote ads config
                        adDailyExtensionPolicy.remoteConfig.getAdsConfig().daily_ad_reward_time.grace_time_no_ad
                    }
                    // The quota in milliseconds is cut to whole minutes. So 90,000 ms becomes 1
                    // minute, and anything under 60,000 ms adds nothing.
                    RewardTimePeriod.FREE_QUOTA_PERIOD -> {
                        (freeVpnQuotaManager.getRemainingFreeQuotaMillis(context) / 60000L).toInt()
                    }
                    RewardTimePeriod.GRACE_PERIOD -> {
                        // Grace period shouldn't use ad calculations
                        0
                    }
                    RewardTimePeriod.DAILY_QUOTA_PERIOD, RewardTimePeriod.NONE -> {
                        // No ad was involved, so no ad reward minutes
                        0
                    }
                }

            val finalTimeMs = minutes * 60000L + System.currentTimeMillis()
            AppLog.debug(this@VpnTimerManager, "VpnTimerManager calculateAdRewardTimeMs: $watchOption -> $minutes minutes -> $finalTimeMs")
            return finalTimeMs
        }

        /**
         * Log fallback ad time calculation using unified policy
         */
        fun logFallbackAdTime(): Int {
            // This is the same remote value that calculateAdRewardTimeMs uses for
            // AD_FAILED_FALLBACK_PERIOD. Here it is only logged, tracked and returned, not applied
            // to the timer.
            val fallbackMinutes = adDailyExtensionPolicy.remoteConfig.getAdsConfig().daily_ad_reward_time.grace_time_no_ad
            AppLog.debug(adDailyExtensionPolicy, "AdDailyExtensionPolicy: Fallback minutes: $fallbackMinutes")

            // Track analytics for fallback usage
            val analyticsParams = Bundle().apply {
                putInt("fallback_minutes", fallbackMinutes)
                putString("trigger_source", "unified_ad_system")
                putString("reason", "no_ad_available")
            }
            adDailyExtensionPolicy.logAnalytics.track("daily_ad_fallback_used", analyticsParams, EventCategory.ADS)

            return fallbackMinutes
        }

        // Only VIDEO_PERIOD and INTERSTITIAL_PERIOD count toward the daily ad tally.
        fun onAdPeriodCompleted(rewardTimePeriod: RewardTimePeriod) {
            when (rewardTimePeriod) {
                RewardTimePeriod.VIDEO_PERIOD, RewardTimePeriod.INTERSTITIAL_PERIOD -> {
                    // Record that an ad has been watched (for both types)
                    CoroutineScope(Dispatchers.IO).launch {
                        // Launched in a fresh IO scope and not awaited, so this method returns
                        // before the watch is recorded; nothing here waits on or cancels the job.
                        adDailyExtensionPolicy.recordAdWatched()
                    }
                }
                else -> {
                    // No daily ad counting needed for other periods
                }
            }
        }

        // Restarts the countdown from the saved end time. An active subscription returns early
        // without touching any running timer. Otherwise the old timer is cancelled first, so two
        // never run at once.
        fun startCountdown2(from: String) {
            if (preferences.isSubscriptionActive) {
                return
            }
            countdownTimer?.cancel()
            countdownTimer = null

            AppLog.debug(this@VpnTimerManager, "Velmont/ui/VpnTimerManager startCountdown() called, context: $from")

            val savedTimeMillis = preferences.getVpnSessionEndTimeInMillis()
            val currentTimeMillis = System.currentTimeMillis()
            val timeRemaining = savedTimeMillis - currentTimeMillis

            AppLog.debug(
                this@VpnTimerManager,
                "Velmont/ui/VpnTimerManager startCountdown() savedTimeMillis: $savedTimeMillis - currentTimeMillis: $currentTimeMillis - timeRemaining: $timeRemaining, context: $from",
            )

            // Zero or negative means the session is over: the finish callback runs and both flows
            // read zero. countdownTimer stays null, so a later startTimerIfNeeded tries again.
            if (timeRemaining <= 0) {
                onCountdownFinished?.invoke()
                remainingTimeMs.value = 0
                remainingTimeText.value = "00:00:00"
                return
            }

            // A failure to schedule VpnTimeCheckWorker is logged and reported to Crashlytics, but
            // the countdown still starts; a CancellationException is rethrown instead.
            try {
                VpnTimeCheckWorker.schedule(Application.getAppContext(), FraudDetectionViewModelAccess(this, 3))
            } catch (e: CancellationException) {
                AppLog.error(this@VpnTimerManager, e)
                throw e
            } catch (e: Exception) {
                AppLog.error(this@VpnTimerManager, e)
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (_: Exception) {
                    // Ignore any failure inside the crash reporter
                }
            }

            // The countdown gets the time left, so an end 90,000 ms away starts it at 90,000 ms,
            // along with a reference back to this manager.
            countdownTimer =
                VpnTimerCountdown(
                    timeRemaining,
                    this@VpnTimerManager,
                )
            countdownTimer?.start()
        }

        /** Starts the countdown from the saved end time unless one is already running. */
        fun startTimerIfNeeded(from: String) {
            // Prevents restarting a countdown that is already running, since startCountdown2 would
            // cancel and recreate it.
            if (countdownTimer == null) {
                startCountdown2(from)
            }
        }

        /**
         * Starts a session of [durationMs] from now: the end time is saved, then the countdown
         * starts from it. [rewardAdType] says which ad or grace granted the time.
         */
        fun startTimer(
            durationMs: Long,
            rewardAdType: AdRequestParams,
        ) {
            // The end time must be written before startCountdown2, which reads it back from
            // preferences.
            val endTime = System.currentTimeMillis() + durationMs
            AppLog.debug(this@VpnTimerManager, "Velmont/ui/VpnTimerManager startTimer: ${durationMs}ms until $endTime, rewardAdType: $rewardAdType")
            preferences.setVpnSessionEndTimeInMillis(endTime)
            startCountdown2("from startTimer")
        }

        /** Runs the on-screen countdown while the VPN is up; the saved end time is kept when it stops. */
        val timerTicker = TimerTicker()

        inner class TimerTicker {
            // Resumes from the saved end time only when no countdown is running.
            fun start() = startTimerIfNeeded("timerTicker")

            // Clears countdownTimer so a later start builds a new countdown; the saved end time is
            // left as it is.
            fun stop() {
                countdownTimer?.cancel()
                countdownTimer = null
            }
        }

        // Treats additionalTimeMs as an end timestamp, such as calculateAdRewardTimeMs returns. If
        // the old session has ended, that value becomes the new end; otherwise only the part
        // beyond now is appended. For example, an old end of now+10 min and additionalTimeMs of
        // now+30 min give old end + 30 min, which is now+40 min.
        fun updateVpnCounterWithAdditionalTime(
            additionalTimeMs: Long,
            rewardAdType: AdRequestParams,
        ) {
            val oldEndTime = preferences.getVpnSessionEndTimeInMillis()
            val currentTime = System.currentTimeMillis()

            // Only logs when the value is not later than now; the update still goes ahead.
            if (currentTime > additionalTimeMs) {
                AppLog.debug(this@VpnTimerManager, "Velmont/ui/VpnTimerManager currentTime: $currentTime - time: $additionalTimeMs GREAT ERROR")
            }
            val newEndTime =
                if (currentTime > oldEndTime) {
                    additionalTimeMs
                } else {
                    oldEndTime + additionalTimeMs - currentTime
                }

            preferences.setVpnSessionEndTimeInMillis(newEndTime)
            // Reading back the stored value gives the logged difference from the old end time.
            val storedEndTime = preferences.getVpnSessionEndTimeInMillis()
            val timeDifference = storedEndTime - oldEndTime

            AppLog.debug(
                this@VpnTimerManager,
                "Velmont/ui/VpnTimerManager updateVpnCounterWithAdditionalTime - oldEndTime: $oldEndTime, newEndTime: $storedEndTime, " +
                    "timeDifference: ${timeDifference}ms, rewardAdType: $rewardAdType",
            )
            // The countdown restart and the service restart share one try. A throw from
            // startCountdown2 skips restartService, other exceptions are logged and reported, and
            // a CancellationException is rethrown.
            try {
                AppLog.debug(this@VpnTimerManager, "Velmont/ui/VpnTimerManager updating countdown timer and restarting service for time extension")
                startCountdown2("from updateVpnCounterWithAdditionalTime")
                adManager.restartService()
                Handler(Looper.getMainLooper()).postDelayed({}, 200)
            } catch (e: CancellationException) {
                AppLog.error(this@VpnTimerManager, e)
                throw e
            } catch (e: Exception) {
                AppLog.error(this@VpnTimerManager, e)
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (_: Exception) {
                    // Ignore any failure inside the crash reporter
                }
            }
        }
    }
