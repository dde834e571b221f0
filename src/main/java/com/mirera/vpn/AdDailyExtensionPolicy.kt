/*
 * Decides how many reward minutes the next watched ad grants and keeps the per-day ad count in
 * step with a remote copy. computeWatchAdMinutes resets the count when the day key changes, syncs
 * with QuotaRepository (merging by maximum), runs server-time and cached-date checks, compares
 * wall-clock and elapsed-realtime deltas, and finally maps the count to a reward tier. All state
 * lives in SharedPreferenceManager: the daily count, the date key, the last clock samples and the
 * cached remote count, date and sync time. recordAdWatched passes this instance to
 * AdPeriodCoroutine, which can reach the internal members.
 */
package com.mirera.vpn

import app.analytics.AnalyticsTracker
import android.os.Bundle
import android.os.SystemClock
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.domain.model.AdDateValidationResult
import com.mirera.domain.model.EventCategory
import app.injection.ApplicationContextProvider
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import domain.QuotaRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AdDailyExtensionPolicy(
    internal val context: ApplicationContextProvider,
    internal val sharedPreferenceManager: SharedPreferenceManager,
    val remoteConfig: RemoteConfigManager,
    val logAnalytics: AnalyticsTracker,
    internal val quotaRepository: QuotaRepository,
    private val securityCheckPolicy: SecurityCheckPolicy
) {
    /**
     * SupervisorJob keeps one failed background sync from cancelling other work launched here; the
     * jobs run on the IO dispatcher.
     */
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    // Thread-safe date formatter
    private val dateFormatter = ThreadLocal.withInitial {
        // Each thread gets its own SimpleDateFormat instance. The zero-padded year-month-day
        // pattern makes string order match date order, which the >= and < comparisons below rely
        // on.
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    /**
     * Tampering forces the count to 5 and returns the tier-1 minutes at once; otherwise the count
     * picks the tier (0→1, 1→2, 2→3, anything else→1), and a clock anomaly downgrades that to tier
     * 1.
     */
    suspend fun computeWatchAdMinutes(): Int {
        val todayKey = todayDateKey()
        val storedDate = sharedPreferenceManager.watchAdLastDateKey
        
        // Differs on first run and on each new day; the count drops to 0 and the new key is stored
        // before any sync.
        if (todayKey != storedDate) {
            log("AdDailyExtensionPolicy: Daily reset - old date: '$storedDate', new date: '$todayKey'")
            val previousCount = sharedPreferenceManager.watchAdDailyCount
            sharedPreferenceManager.watchAdDailyCount = 0
            sharedPreferenceManager.watchAdLastDateKey = todayKey

            logAnalytics.track("daily_ad_reset", Bundle().apply {
                putString("old_date_key", storedDate)
                putString("new_date_key", todayKey)
                putInt("previous_count", previousCount)
            }, EventCategory.ADS)
        }

        // A count of 0, whether on a fresh install or right after a daily reset, triggers a sync
        // that is awaited, so a higher remote count is merged before the tier is chosen.
        if (sharedPreferenceManager.watchAdDailyCount == 0) {
            log("AdDailyExtensionPolicy: Fresh install detected, performing immediate remote sync")
            val syncResult = syncRemoteImmediately()
            log("AdDailyExtensionPolicy: Immediate sync completed, synced=$syncResult")
        } else {
            val currentCount = sharedPreferenceManager.watchAdDailyCount
            // At 4 or more no sync is attempted at all.
            if (currentCount >= 4) {
                log("AdDailyExtensionPolicy: Skipping remote sync - local count already at max ($currentCount)")
            } else {
                val canSync = sharedPreferenceManager.canSyncAdExtensionRemote()
                if (!canSync) {
                    log("AdDailyExtensionPolicy: Skipping remote sync - not enough time elapsed")
                } else {
                    // Fire-and-forget: this call does not wait for it, so the count read further
                    // down may still be the pre-sync value.
                    scope.launch { 
                        fetchRemoteSync() 
                    }
                }
            }
        }
        
        val shouldRunFullChecks = securityCheckPolicy.shouldRunFullChecks()
        log("AdDailyExtensionPolicy: Security check policy: runFullChecks=$shouldRunFullChecks")
        
        if (shouldRunFullChecks) {
            // checkSystemTimeValid returns true when validation throws, so a failed server check
            // is never treated as tampering.
            val systemTimeValid = checkSystemTimeValid()
            if (systemTimeValid) {
                val validation = getCachedDateValidation()
                
                if (validation.shouldEnforceMaxLimits) {
                    log("AdDailyExtensionPolicy: Date manipulation detected, setting count to max to prevent exploitation")
                    // A count of 5 is at least 4, so later calls skip remote sync, and it falls
                    // into the else branch of the tier mapping, giving tier 1.
                    sharedPreferenceManager.watchAdDailyCount = 5
                    securityCheckPolicy.onTamperingDetected()
                    return minutesForTier(1)
                } else { 
                    securityCheckPolicy.recordFullCheckCompleted()
                }
            } else {
                log("AdDailyExtensionPolicy: System time manipulation detected (>6 hours difference from server time), setting count to max")
                sharedPreferenceManager.watchAdDailyCount = 5 
                securityCheckPolicy.onTamperingDetected()

                logAnalytics.track("time_anomaly_detected", Bundle().apply {
                    putString("anomaly_type", "SYSTEM_TIME_MANIPULATION")
                    putString("description", "System time differs by more than 6 hours from server time")
                    putInt("enforced_count", 5)
                }, EventCategory.VPN)

                return minutesForTier(1)
            }
        }
        
        // Wall-clock time can be changed by the user, while elapsedRealtime cannot. Example: 10 h
        // of elapsed time alongside 20 h of wall-clock time gives a 10 h difference, which exceeds
        // 6 h (21,600,000 ms) and flags INCONSISTENT_TIME.
        val currentWallClock = System.currentTimeMillis()
        val currentElapsedRealtime = SystemClock.elapsedRealtime()
        
        var anomaly: TimeAnomaly? = null
        val lastWallClock = sharedPreferenceManager.lastWallClockMs
        val lastElapsed = sharedPreferenceManager.lastElapsedRealtimeMs
        
        // A stored value of 0 means no earlier sample exists, so the first call only records a
        // baseline.
        if (lastWallClock > 0 && lastElapsed > 0) {
            val wallClockDelta = currentWallClock - lastWallClock
            val elapsedDelta = currentElapsedRealtime - lastElapsed
            
            if (wallClockDelta < 0) {
                anomaly = TimeAnomaly.BACKWARD_TIME
            } else {
                val deltaDifference = Math.abs(wallClockDelta - elapsedDelta)

                if (deltaDifference > 6 * 60 * 60 * 1000L) {
                    anomaly = TimeAnomaly.INCONSISTENT_TIME
                }
            }
        }
        
        // The new sample is saved even when an anomaly is found, so the next call compares against
        // this one.
        sharedPreferenceManager.lastWallClockMs = currentWallClock
        sharedPreferenceManager.lastElapsedRealtimeMs = currentElapsedRealtime
        
        val count = sharedPreferenceManager.watchAdDailyCount

        val nextTier = when (count) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 1
        }

        // The anomaly lowers only the minutes returned; the stored count is left unchanged.
        val minutes = if (anomaly != null) {
            log("AdDailyExtensionPolicy: Time anomaly detected: ${anomaly.description}, downgrading to tier 1")

            logAnalytics.track("time_anomaly_detected", Bundle().apply {
                putString("anomaly_type", anomaly.name)
                putString("description", anomaly.description)
                putInt("original_tier", nextTier)
                putInt("downgraded_tier", 1)
            }, EventCategory.VPN)

            minutesForTier(1)
        } else {
            minutesForTier(nextTier)
        }

        log("AdDailyExtensionPolicy: Next tier minutes - count: $count, tier: $nextTier, minutes: $minutes")
        return minutes
    }

    /**
     * Any exception from the repository yields true, treating the time as valid.
     */
    suspend fun checkSystemTimeValid(): Boolean {
        return try {
            quotaRepository.validateServerTime()
        } catch (e: Exception) {
            log("AdDailyExtensionPolicy: Error validating system time: ${e.message}")
            true
        }
    }

    /**
     * Any tier outside 1 to 3 falls back to the first-ad reward.
     */
    fun minutesForTier(tier: Int): Int {
        val rewardTime = remoteConfig.adsConfig.daily_ad_reward_time
        log("tier: ${tier}, config: ${rewardTime}")
        return when (tier) {
            1 -> rewardTime.first_ad
            2 -> rewardTime.second_ad
            3 -> rewardTime.third_ad
            else -> rewardTime.first_ad
        }
    }

    /**
     * Counts one watched ad toward today's tier and syncs the count (see AdPeriodCoroutine).
     */
    suspend fun recordAdWatched() = AdPeriodCoroutine(this).execute()

    fun todayDateKey(): String {
        return dateFormatter.get()!!.format(Date())
    }

    /**
     * Exceptions are caught and reported here, so callers only see a false result; fetchRemoteSync
     * itself can throw.
     */
    suspend fun syncRemoteImmediately(): Boolean {
        return try {
            fetchRemoteSync()
            true
        } catch (e: Exception) {
            log("AdDailyExtensionPolicy: Error during immediate remote sync: ${e.message}")
            logAnalytics.track("ad_extension_remote_sync_failure", Bundle().apply {
                putString("operation", "immediate_fetch_sync")
                putString("error", e.message)
            }, EventCategory.ADS)
            false
        }
    }
    
    suspend fun fetchRemoteSync() {
        val currentLocal = sharedPreferenceManager.watchAdDailyCount
        val today = todayDateKey()

        // A null result means there is no remote record for today; otherwise the pair holds the
        // remote count and the server's date key.
        val remote = quotaRepository.fetchAdExtensionCount(context, today)
        if (remote == null) {
            log("AdDailyExtensionPolicy: No remote data found for today's date")
        } else {
            val (remoteCount, serverDate) = remote

            // When the server date is today or later, both sides move up to the larger count and
            // never down. Example: local 2 and remote 3 give 3, so only the local count changes;
            // local 3 and remote 1 give 3, so only the remote count is updated.
            if (serverDate >= today) {
                val merged = maxOf(currentLocal, remoteCount)
                
                if (merged != currentLocal) {
                    log("AdDailyExtensionPolicy: Updating local count from $currentLocal to $merged")
                    sharedPreferenceManager.watchAdDailyCount = merged
                }
                
                if (merged != remoteCount) {
                    log("AdDailyExtensionPolicy: Updating remote count from $remoteCount to $merged")
                    quotaRepository.updateAdExtensionCount(context, today, merged)
                }
                
                sharedPreferenceManager.adExtensionRemoteCount = merged
                sharedPreferenceManager.adExtensionRemoteDate = serverDate
            } else {
                log("AdDailyExtensionPolicy: Server has old date ($serverDate), updating with current ($today)")
                // An older server date is overwritten with today's key and the local count, and
                // the cached remote fields are left as they were.
                quotaRepository.updateAdExtensionCount(context, today, currentLocal)
            }
        }
        
        // Stamped even when no remote data came back; getCachedDateValidation trusts the cached
        // server date only for one hour after this time.
        sharedPreferenceManager.adExtensionLastSyncTimestamp = System.currentTimeMillis()

        val analyticsBundle = Bundle().apply {
            putInt("local_count", sharedPreferenceManager.watchAdDailyCount)
            // Reported as 0 when the remote record was missing.
            putInt("remote_count", remote?.first ?: 0)
            putString("operation", "fetch_sync")
        }

        logAnalytics.track("ad_extension_remote_sync_success", analyticsBundle, EventCategory.ADS)
    }

    /**
     * The cached server date is trusted only when it is present and was synced less than an hour
     * ago. Inside that window, a device day key earlier than the server date returns a flagged
     * result; an equal or later key passes. Outside the window, validation always passes with no
     * server date.
     */
    fun getCachedDateValidation(): AdDateValidationResult {
        val serverDate = sharedPreferenceManager.adExtensionRemoteDate
        val lastSync = sharedPreferenceManager.adExtensionLastSyncTimestamp
        val currentDate = todayDateKey()
        
        // 1 h = 3,600,000 ms.
        val validationWindow = 1 * 60 * 60 * 1000L
        val currentTimestamp = System.currentTimeMillis()
        
        if (serverDate!!.isNotEmpty() && lastSync > 0 && (currentTimestamp - lastSync) < validationWindow) {
            if (currentDate < serverDate) {
                log("AdDailyExtensionPolicy: Cached validation - backward date detected")
                return AdDateValidationResult(false, serverDate, true, reason = "Cached backward date manipulation")
            }
            return AdDateValidationResult(true, serverDate, reason = "Cached validation passed")
        }

        return AdDateValidationResult(true, null, reason = "No server validation data")
    }

    private fun log(message: String) = Logger.debug(this, message)
}
