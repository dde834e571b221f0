/*
 * Holds one date's aggregated session and attempt counts, failure tallies and average latency, and
 * derives latency in seconds and session-based success rates from them.
 */
package com.mirera.domain.model

data class VpnPerformanceSummary(
    val date: String,
    val totalSessions: Int,
    val successfulSessions: Int,
    val firstAttemptSuccesses: Int,
    val totalAttempts: Int,
    val successfulAttempts: Int,
    val averageLatencyMs: Long,
    val averageAttemptsPerSession: Double,
    val mostCommonFailure: String?,
    val timeoutCount: Int,
    val permissionDeniedCount: Int,
    val networkErrorCount: Int,
    val adCancelledCount: Int,
    val createdAt: Long
) {
    /**
     * محاسبه میانگین تاخیر به ثانیه
     */
    val averageLatencySeconds: Double
        get() = averageLatencyMs / 1000.0
    
    /**
     * محاسبه نرخ موفقیت در تلاش اول
     */
    val firstAttemptSuccessRate: Double
        get() = if (totalSessions > 0) {
            // Divides by sessions, not attempts: 3 first-attempt successes over 4 sessions gives
            // 0.75.
            firstAttemptSuccesses.toDouble() / totalSessions
        } else {
            // With no sessions, the rate is 0.0 so there is no division by zero.
            0.0
        }
    
    /**
     * محاسبه نرخ موفقیت کلی
     */
    val successRate: Double
        get() = if (totalSessions > 0) {
            // Uses sessions that succeeded on any attempt, so 4 of 5 gives 0.8.
            successfulSessions.toDouble() / totalSessions
        } else {
            0.0
        }
}
