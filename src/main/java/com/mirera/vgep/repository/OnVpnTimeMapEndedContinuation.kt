/*
 * Closes the VPN timing window. Elapsed time since startTime is added to stored usage, and the
 * connection id in userId is passed to getActiveConnection and cleared. The latest session is
 * reconciled against the service's figures when the reset-bandwidth flag is set. Both reset flags
 * are then set to true and handshake monitoring is stopped through HandshakeMonitoringScheduler.
 * Reset flags are set on both the normal and the error path, so later code sees the same flag
 * state even when an earlier step threw.
 */
package com.mirera.vgep.repository

import com.mirera.shared.service.UnifiedVpnService
import com.bumptech.glide.f_2
import app.handshake.HandshakeMonitoringScheduler
import kotlinx.coroutines.CoroutineScope
import app.util.StringFormatter

suspend fun SessionTracker.onVpnTimeMapEnded(
    scope: CoroutineScope,
    service: UnifiedVpnService
) {
    try {
        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate onVpnTimeMapEnded()")
        
        // Update VPN usage time in SharedPreferences
        if (startTime > 0) {
            val currentTime = System.currentTimeMillis()

            // For example, startTime 10,000 and currentTime 70,000 give a usage of 60,000 ms.
            val usageTime = currentTime - startTime
            sharedPreferenceManager.addVpnUsageTime(usageTime)
            // Resetting to zero stops a second call from counting the same interval twice.
            startTime = 0
            f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Updated usage time: ${usageTime} ms")
        }
        
        // End server connection first
        userId?.let { connectionId ->
            sessionRepository.getActiveConnection(connectionId)
            f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Ended server connection: $connectionId")
            userId = null
        }

        // Reconciliation happens only when this flag is true; this function sets it to true at its
        // end, on both paths.
        if(sharedPreferenceManager.getShouldResetBandwidth() ){
            val activeSession = sessionRepository.getLatestSession()
            if (activeSession != null) {
                // Get VPN statistics from the service
                sessionRepository.reconcileSession( activeSession.id, service)
                f_2.logDebug(scope, "SessionTrackingDelegate: Ended active VPN session: ${activeSession.id}")

                // Only sessionId is cleared; the session object itself stays in the repository.
                sessionId = null
            } else {
                f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: No active VPN session found to end")
            }
        }

        sharedPreferenceManager.setShouldResetStoredSessionTime(true)
        sharedPreferenceManager.setShouldResetBandwidth(true)

        // Stop handshake monitoring
        HandshakeMonitoringScheduler.stopHandshakeMonitoring(service)
        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Stopped handshake monitoring via WorkManager")
        
    } catch (e: Exception) {
        StringFormatter.logWithPrefix("Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Error ending VPN time map session: ", e.message, scope)
        // Flags are set here as well, because an exception may have skipped the assignments in the
        // try block.
        sharedPreferenceManager.setShouldResetStoredSessionTime(true)
        sharedPreferenceManager.setShouldResetBandwidth(true)
    }
}
