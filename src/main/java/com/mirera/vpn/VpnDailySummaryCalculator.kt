/*
 * Builds one day's connection-performance summary from the attempts the tracker's repository holds
 * for that day, then upserts it as a mapped entity. Attempts are read once, and every metric is
 * derived in memory from that same list: session and attempt counts, average latency, attempts per
 * session and per-type failure counts. A day with no attempts writes nothing. Exceptions are
 * caught and logged through the scope rather than rethrown, so a failed read or write leaves no
 * summary for that day.
 */
package com.mirera.vpn

import com.mirera.data.mapper.VpnPerformanceMapper
import com.mirera.domain.model.VpnConnectionResult
import com.mirera.domain.model.VpnPerformanceSummary
import kotlinx.coroutines.CoroutineScope

internal class VpnDailySummaryCalculator(
    private val owner: VpnPerformanceTracker,
    private val scope: CoroutineScope,
    private val day: String
) {

    suspend fun calculate() {
        try {
            // Tüm session'ları al
            val attempts = owner.repository.getPerformanceHistory(day)

            if (attempts.isEmpty()) {
                return
            }

            // Metrics hesapla
            val totalSessions = attempts.distinctBy { it.sessionId }.size
            // A session counts once if any of its attempts succeeded. For example, session A
            // failing then succeeding adds 1.
            val successfulSessions = attempts.filter { it.result == VpnConnectionResult.SUCCESS }
                .distinctBy { it.sessionId }
                .size

            // This counts matching attempt records, not distinct sessions.
            val firstAttemptSuccess =
                attempts.filter {
                    it.attemptNumber == 1 && it.result == VpnConnectionResult.SUCCESS
                }.size

            val totalAttempts = attempts.size
            val successfulAttempts = attempts.count { it.result == VpnConnectionResult.SUCCESS }

            // Latency hesapla
            val latencyValues = attempts
                .filter { it.result == VpnConnectionResult.SUCCESS && it.latencyMs != null }
                .mapNotNull { it.latencyMs }

            // Only successful attempts with a latency count. For example, 100 and 250 ms give 175.
            // With none, it stores 0 instead of averaging an empty list.
            val averageLatency = if (latencyValues.isEmpty()) {
                0L
            } else {
                latencyValues.average().toLong()
            }

            // Average attempts per session
            val averageAttempts = if (totalSessions > 0) {
                // For example, 5 attempts over 2 sessions gives 2.5.
                totalAttempts.toDouble() / totalSessions
            } else {
                0.0
            }

            // Most common failure
            val failures = attempts.filter { it.result != VpnConnectionResult.SUCCESS }
            // Every non-SUCCESS result is keyed by its enum constant name, so the string lookups
            // below must match those names exactly.
            val failureCounts = failures
                .groupingBy { it.result.name }
                .eachCount()
            // This is null when there are no failures. It may name a type not among the four
            // counted below.
            val mostCommonFailure = failureCounts
                .maxByOrNull { it.value }
                ?.key
            // A failure type absent that day counts as 0.
            val timeoutFailures = failureCounts["TIMEOUT"] ?: 0
            // Count failure types
            val permissionDenied = failureCounts["PERMISSION_DENIED"] ?: 0
            val networkErrors = failureCounts["NETWORK_ERROR"] ?: 0
            val adCancellations = failureCounts["AD_CANCELLED"] ?: 0

            // Summary oluştur ve kaydet
            val summary = VpnPerformanceSummary(
                day = day,
                totalSessions = totalSessions,
                successfulSessions = successfulSessions,
                firstAttemptSuccess = firstAttemptSuccess,
                totalAttempts = totalAttempts,
                successfulAttempts = successfulAttempts,
                averageLatencyMs = averageLatency,
                averageAttempts = averageAttempts,
                mostCommonFailure = mostCommonFailure,
                timeoutFailures = timeoutFailures,
                permissionDenials = permissionDenied,
                networkErrors = networkErrors,
                adCancellations = adCancellations,
                createdAt = System.currentTimeMillis()
            )
            owner.repository.sessionDao.upsertEntity(
                VpnPerformanceMapper.toEntity(
                    summary
                )
            )

            com.bumptech.glide.f_2.logDebug(scope, "VpnPerformanceTracker: Daily summary calculated for $day")
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logDebug(scope, "VpnPerformanceTracker: Error calculating daily summary for $day: ${e.message}")
        }
    }
}
