/*
 * Records one successful ad view against a per-day counter kept in the policy's shared
 * preferences. If the cached date validation asks for enforcement, the count is pinned to 5, an
 * enforcement event is tracked, and the method stops there. Otherwise it increments the count,
 * stores today's date key, picks a tier from the old count, launches a sync of the new count on
 * the policy's scope without waiting for it, and tracks two events. All state lives in the policy;
 * this class only holds a reference to it.
 */
package com.mirera.vpn

import android.os.Bundle
import com.mirera.domain.model.EventCategory
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Records a successful ad in the daily extension policy: enforces the max count if the date was
 * manipulated, else increments the count, grants a tier, launches the count sync and tracks it.
 */
internal class AdPeriodCoroutine(
    private val owner: AdDailyExtensionPolicy,
) {
    suspend fun execute() {
        executeAdSuccessIncrement(owner)
    }

    private suspend fun executeAdSuccessIncrement(policy: AdDailyExtensionPolicy) {
        val analytics = policy.logAnalytics
        val prefs = policy.sharedPreferenceManager
        val validationResult = policy.getCachedDateValidation()
        // On this path nothing else changes: no increment, no date key, no sync and no tier event.
        if (validationResult.shouldEnforceMaxLimits) {
            Logger.debug(
                policy,
                "AdDailyExtensionPolicy: Date manipulation detected - setting count to max, no ad extension benefits",
            )
            // 5 is written whatever the current count is, and the same number is reported as
            // enforced_count below.
            prefs.setWatchAdDailyCount(5)
            val params =
                Bundle().apply {
                    putString("reason", "date_manipulation")
                    putString("server_date", validationResult.serverDate)
                    putString("local_date", policy.todayDateKey())
                    putInt("enforced_count", 5)
                    putString("action", "count_set_to_max")
                }
            analytics.track("ad_extension_limits_enforced", params, EventCategory.ADS)
            return
        }
        val oldCount = prefs.watchAdDailyCount
        val newCount = oldCount + 1
        // The tier comes from the count before the increment: old 0 gives tier 1, 1 gives 2 and 2
        // gives 3. Any other value, such as 3 or 5, falls back to tier 1, so a fourth ad gets tier
        // 1 again.
        val tier =
            when (oldCount) {
                0 -> 1
                1 -> 2
                2 -> 3
                else -> 1
            }
        val todayKey = policy.todayDateKey()
        // Count and date key are written before the sync is launched, so the stored preferences
        // already hold newCount.
        prefs.setWatchAdDailyCount(newCount)
        prefs.setWatchAdLastDateKey(todayKey)
        Logger.debug(
            policy,
            "AdDailyExtensionPolicy: Ad success increment - old count: $oldCount, new count: $newCount, tier granted: $tier",
        )
        // launch returns at once and the sync runs with todayKey and newCount captured, so the
        // tracking below does not wait on it.
        policy.scope.launch { policy.syncAdExtensionCount(this, todayKey, newCount) }
        // The minutes for the tier are only placed in the tracked event here; this method grants
        // nothing else with them.
        val minutes = policy.minutesForTier(tier)
        val tierParams =
            Bundle().apply {
                putInt("tier", tier)
                putInt("daily_count", newCount)
                putString("date_key", todayKey)
                putInt("minutes_granted", minutes)
            }
        analytics.track("daily_ad_tier_granted", tierParams, EventCategory.ADS)
        val successParams =
            Bundle().apply {
                putInt("tier", tier)
                putInt("daily_count", newCount)
                putString("trigger_source", "unified_ad_system")
            }
        analytics.track(
            "daily_ad_success",
            successParams,
            EventCategory.ADS,
        )
    }
}
