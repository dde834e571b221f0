/*
 * Inserts one connection attempt through the tracker's repository. It logs the insert with the
 * session's current attempt number.
 */
package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionAttempt
import logging.Logger
import kotlinx.coroutines.CoroutineScope

/**
 * Records a connection attempt in Room database
 * Creates a new attempt record
 */
class RecordConnectionAttemptCoroutine(
    private val tracker: VpnPerformanceTracker,
    private val attempt: VpnConnectionAttempt,
    private val session: ConnectionSession,
    private val sessionId: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            tracker.repository.insert(attempt)
            Logger.debug(scope, "VpnPerformanceTracker: Recorded connection attempt ${session.currentAttemptNumber} for session $sessionId")
        } catch (e: Exception) {
            // A failed insert is only logged, so the attempt is lost and the caller is not told.
            Logger.debug(scope, "VpnPerformanceTracker: Error recording connection attempt: ${e.message}")
        }
    }
}
