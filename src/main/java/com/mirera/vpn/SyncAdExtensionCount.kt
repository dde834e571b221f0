/*
 * Sends the local ad-extension count for one date to the quota repository and records what
 * happened. A true result saves the sync time, count and date in shared preferences and tracks a
 * success event. A false result or an exception tracks a failure event with the attempted count
 * and writes nothing to preferences. Exceptions are caught here and never reach the caller.
 */
package com.mirera.vpn

import android.os.Bundle
import com.mirera.domain.model.EventCategory
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import app.repository.QuotaRepositoryImpl

/**
 * Syncs the local ad extension count to the remote store and records the
 * result in preferences and analytics.
 */
internal suspend fun AdDailyExtensionPolicy.syncAdExtensionCount(
    scope: CoroutineScope,
    date: String,
    localCount: Int
) {
    try {
        // The cast requires quotaRepository to be a QuotaRepositoryImpl; any other type throws
        // ClassCastException, which the catch below reports as a sync failure.
        val success: Boolean = (quotaRepository as QuotaRepositoryImpl).updateAdExtensionCount(
            context,
            date,
            localCount
        )

        if (success) {
            // Together these three writes mark the remote as holding localCount for date; the
            // saved remote count is the value that was sent, not one read back.
            sharedPreferenceManager.setAdExtensionLastSyncTimestamp(System.currentTimeMillis())
            sharedPreferenceManager.setAdExtensionRemoteCount(localCount)
            sharedPreferenceManager.setAdExtensionRemoteDate(date)

            val successBundle = Bundle()
            successBundle.putInt("local_count", localCount)
            // Always equal to local_count, e.g. sending 3 tracks local_count 3 and remote_count 3.
            successBundle.putInt("remote_count", localCount)
            successBundle.putString("date", date)
            logAnalytics.track(
                "ad_extension_remote_sync_success",
                successBundle,
                EventCategory.ADS
            )
        } else {
            // A false result does not throw: it is logged at debug level, and its event has no
            // "error" key.
            Logger.debug(
                scope,
                "AdDailyExtensionPolicy: Failed to sync ad count to remote"
            )
            val failureBundle = Bundle()
            failureBundle.putString("operation", "update")
            failureBundle.putInt("attempted_count", localCount)
            failureBundle.putString("date", date)
            logAnalytics.track(
                "ad_extension_remote_sync_failure",
                failureBundle,
                EventCategory.ADS
            )
        }
    } catch (e: Exception) {
        Logger.error(
            scope,
            "AdDailyExtensionPolicy: Error syncing ad count to remote: ",
            e.message
        )
        // Uses the same event name as the false result; the "error" key, which holds the exception
        // message and may be null, is what tells the two apart.
        val errorBundle = Bundle().apply { putString("operation", "update") }
        errorBundle.putString("error", e.message)
        errorBundle.putInt("attempted_count", localCount)
        logAnalytics.track("ad_extension_remote_sync_failure", errorBundle, EventCategory.ADS)
    }
}
