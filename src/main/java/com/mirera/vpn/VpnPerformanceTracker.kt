/*
 * Records VPN connection sessions and attempts for statistics. startSession opens an in-memory
 * session under a random UUID, and recordAttempt counts and persists each attempt. The permission
 * methods move an attempt's start time. recordResult writes the attempt outcome, the session,
 * server and daily totals, and then drops the session. activeSessions is the shared state, read
 * from the callers' threads and from coroutines on the IO scope. Repository writes run on a
 * SupervisorJob scope, so one failed write does not cancel the others, and they may finish after
 * the calling method has returned.
 */
package com.mirera.vpn

import android.content.Context
import com.mirera.domain.model.VpnConnectionAttempt
import com.mirera.domain.model.VpnConnectionResult
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.repository.VpnPerformanceRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class VpnPerformanceTracker(
    context: Context,
    internal val repository: VpnPerformanceRepository,
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Day key shared by attempts and daily summaries, so records from one calendar day group
     * together. It follows the device locale.
     */
    internal val timestampFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // Connection session tracking
    data class ConnectionSession(
        val sessionId: String,
        val contextInfo: String,
        val serverUrl: String,
        val serverName: String,
        val startTime: Long,
        var currentAttemptNumber: Int = 0,
        var isCompleted: Boolean = false,
        var hasPermissionPending: Boolean = false,
        var permissionRequestTime: Long? = null,
    )

    /**
     * Keyed by sessionId. Entries leave only through endSession or release.
     */
    val activeSessions = ConcurrentHashMap<String, ConnectionSession>()

    fun startSession(
        contextInfo: String,
        serverUrl: String,
        serverName: String,
    ): String {
        val sessionId = UUID.randomUUID().toString()
        activeSessions[sessionId] =
            ConnectionSession(
                sessionId = sessionId,
                contextInfo = contextInfo,
                serverUrl = serverUrl,
                serverName = serverName,
                startTime = System.currentTimeMillis(),
            )
        f_2.logDebug(
            this,
            "VpnPerformanceTracker: Started connection session $sessionId for $contextInfo",
        )
        return sessionId
    }

    /**
     * Only the existence check runs on the caller's thread. The session is looked up again inside
     * the coroutine, so one ended or released in the meantime records nothing. endTime and the day
     * key are fixed before launch. Example: a start at 10000 ms and a result at 13500 ms give
     * totalDuration 3500, and for SUCCESS also connectionTime 3500 for the server.
     */
    fun recordResult(
        sessionId: String,
        result: VpnConnectionResult,
        errorMessage: String? = null,
    ) {
        if (activeSessions[sessionId] == null) {
            f_2.logDebug(this, "VpnPerformanceTracker: No active session found for $sessionId")
            return
        }

        val endTime = System.currentTimeMillis()
        val currentDate = Date()
        val timestampDate = timestampFormat.format(currentDate)

        // Record the completion of the current attempt
        scope.launch {
            val session = activeSessions[sessionId] ?: return@launch

            repository.completeConnectionAttempt(
                sessionId = sessionId,
                result = result,
                endTime = endTime,
                errorMessage = errorMessage,
                timestampDate = timestampDate,
            )

            // Update server stats and session stats
            repository.updateSessionStats(
                sessionId = sessionId,
                totalAttempts = session.currentAttemptNumber,
                result = result,
                totalDuration = endTime - session.startTime,
            )

            // Only update server stats for successful connections
            if (result == VpnConnectionResult.SUCCESS) {
                repository.updateServerStats(
                    serverUrl = session.serverUrl,
                    serverName = session.serverName,
                    connectionTime = endTime - session.startTime,
                )
            }

            // Create daily summary
            repository.createDailySummary(timestampDate)

            // Day wise update
            repository.getDailySummaryByDate(timestampDate)?.let { dailySummary ->
                val updatedSummary =
                    // Failed sessions are totalSessions - successfulSessions.
                    dailySummary.copy(
                        totalSessions = dailySummary.totalSessions + 1,
                        totalAttempts = dailySummary.totalAttempts + session.currentAttemptNumber,
                        successfulSessions = if (result == VpnConnectionResult.SUCCESS) dailySummary.successfulSessions + 1 else dailySummary.successfulSessions,
                    )
                // Example: a summary of 4 sessions, 9 attempts and 3 successes, plus a failed
                // 2-attempt session, becomes 5 sessions, 11 attempts and 3 successes.
                repository.insertDailySummary(updatedSummary)
            }

            // Ending last keeps the session readable for every write above.
            endSession(sessionId, result == VpnConnectionResult.SUCCESS)
        }
    }

    private fun endSession(
        sessionId: String,
        success: Boolean,
    ) {
        // A null from remove means the session was already ended or released, so nothing is
        // logged.
        val session = activeSessions.remove(sessionId) ?: return

        // Mark session as completed
        session.isCompleted = true
        f_2.logDebug(
            this,
            "VpnPerformanceTracker: Ended connection session $sessionId - Success: $success",
        )

        // Runs once no connection sessions remain active
        if (activeSessions.isEmpty()) {
            scope.launch {
            }
        }
    }

    /**
     * Only flags the session. While the flag stays set, the stored time becomes the start of the
     * next recorded attempt.
     */
    fun markPermissionRequested(sessionId: String) {
        val session = activeSessions[sessionId] ?: return
        session.hasPermissionPending = true
        session.permissionRequestTime = System.currentTimeMillis()
        f_2.logDebug(this, "VpnPerformanceTracker: Permission requested for session $sessionId")
    }

    /**
     * Unknown sessions are ignored. A denial ends the session through recordResult as
     * PERMISSION_DENIED. A grant only clears the pending flag, so later attempts start at the
     * current time.
     */
    fun onPermissionResult(
        sessionId: String,
        granted: Boolean,
    ) {
        val session = activeSessions[sessionId] ?: return
        session.hasPermissionPending = false

        if (!granted) {
            // Record permission denial as a failed attempt
            recordResult(sessionId, VpnConnectionResult.PERMISSION_DENIED, "User denied VPN permission")
        } else {
            f_2.logDebug(
                this,
                "VpnPerformanceTracker: Permission granted for session $sessionId, continuing connection",
            )
        }
    }

    /** Forgets the sessions still open when their controller goes away; nothing more is recorded for them. */
    fun release() {
        // Clearing also makes any pending recordResult coroutines stop at their session lookup.
        f_2.logDebug(this, "VpnPerformanceTracker: Released ${activeSessions.size} open sessions")
        activeSessions.clear()
    }

    /**
     * Ignores unknown and completed sessions. The write is queued on the IO scope, and
     * recordResult later completes it by sessionId.
     */
    fun recordAttempt(sessionId: String) {
        val session = activeSessions[sessionId]
        if (session == null) {
            f_2.logDebug(this, "VpnPerformanceTracker: No active session found for $sessionId")
            return
        }

        if (session.isCompleted) {
            f_2.logDebug(this, "VpnPerformanceTracker: Session $sessionId is already completed")
            return
        }

        // Numbers start at 1 for each session. Example: a third call makes attempt 3, and 3 is
        // later reported as totalAttempts.
        session.currentAttemptNumber++
        val startTime =
            if (session.hasPermissionPending && session.permissionRequestTime != null) {
                session.permissionRequestTime!!
            } else {
                System.currentTimeMillis()
            }

        // Create the attempt record
        val attempt =
            VpnConnectionAttempt(
                id = 0L,
                sessionId = sessionId,
                attemptNumber = session.currentAttemptNumber,
                startTime = startTime,
                endTime = null,
                result = VpnConnectionResult.UNKNOWN_ERROR, // Will be updated when completed
                latencyMs = null,
                serverUrl = session.serverUrl,
                serverName = session.serverName,
                contextInfo = session.contextInfo,
                failureReason = null,
                date = timestampFormat.format(Date(startTime)),
            )

        // Persist the attempt
        scope.launch {
            repository.recordConnectionAttempt(attempt)
        }
    }
}
