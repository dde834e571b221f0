/*
 * Computes the date 30 days before now, formats it with the tracker's timestampFormat, and hands
 * it to the repository's performSyncPerformance. Any exception is caught and logged through the
 * scope rather than rethrown.
 */
package com.mirera.vpn

import java.util.Calendar
import kotlinx.coroutines.CoroutineScope

internal class VpnOldDataCleanupJob(
    private val owner: VpnPerformanceTracker,
    private val scope: CoroutineScope
) {

    suspend fun run() {
        try {
            val calendar = Calendar.getInstance()
            // Subtracting days rolls back across month and year boundaries.
            calendar.add(Calendar.DAY_OF_MONTH, -30)
            val thirtyDaysAgo = owner.timestampFormat.format(calendar.time)

            // The 30-day-old date is passed in timestampFormat's string form.
            owner.repository.performSyncPerformance(thirtyDaysAgo)

            com.bumptech.glide.f_2.logDebug(scope, "VpnPerformanceTracker: Cleaned up data older than 30 days")
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logDebug(scope, "VpnPerformanceTracker: Error cleaning up old data: ${e.message}")
        }
    }
}
