/*
 * Finishes the latest performance record of a session. It loads the record from the tracker's
 * repository, copies in the end time, result, latency, country and host, and writes it back. It
 * then closes the session for most results. If no record exists it returns after logging. Any
 * exception is logged and swallowed, so the caller never sees a failure.
 */
package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionResult
import logging.Logger
import kotlinx.coroutines.CoroutineScope

/**
 * Completes and records a connection attempt
 * Stores end time, result and latency
 */
class CompleteConnectionAttemptCoroutine(
    private val tracker: VpnPerformanceTracker,
    private val sessionId: String,
    private val result: VpnConnectionResult,
    private val endTime: Long,
    private val countryCode: String?,
    private val serverHost: String?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val latestAttempt = tracker.repository.getLatestPerformance(sessionId)
            if (latestAttempt == null) {
                Logger.debug(scope, "VpnPerformanceTracker: No active attempt found for session $sessionId")
                return
            }
            
            // Calculate latency (only for successful connections)
            val latencyMs = if (result == VpnConnectionResult.SUCCESS) {
                // For example, a start of 1000 and an end of 1450 give 450 ms.
                endTime - latestAttempt.startTime
            } else {
                // Failed or cancelled attempts store no latency rather than a misleading duration.
                null
            }
            
            val completedAttempt = latestAttempt.copy(
                endTime = endTime,
                result = result,
                latencyMs = latencyMs,
                countryCode = countryCode,
                serverHost = serverHost!!
            )

            // The record is written before the session is ended below.
            tracker.repository.update(completedAttempt)
            Logger.debug(scope, "VpnPerformanceTracker: Completed connection attempt for session $sessionId with result $result")

            // End session based on result
            when (result) {
                VpnConnectionResult.SUCCESS -> {
                    tracker.endSession(sessionId, success = true)
                }
                VpnConnectionResult.USER_CANCELLED -> {
                    tracker.endSession(sessionId, success = false)
                }
                // These three results leave the session open, so later attempts can still be
                // recorded under the same sessionId.
                VpnConnectionResult.NETWORK_ERROR,
                VpnConnectionResult.SERVER_ERROR,
                VpnConnectionResult.UNKNOWN_ERROR -> {
                    // Session stays open for these errors
                }
                VpnConnectionResult.TIMEOUT,
                VpnConnectionResult.PERMISSION_DENIED,
                VpnConnectionResult.AD_FAILED,
                VpnConnectionResult.AD_CANCELLED,
                VpnConnectionResult.EXTERNAL_DISCONNECT -> {
                    tracker.endSession(sessionId, success = false)
                }
            }
            
        } catch (e: Exception) {
            Logger.debug(scope, "VpnPerformanceTracker: Error completing connection attempt: ${e.message}")
        }
    }
}
