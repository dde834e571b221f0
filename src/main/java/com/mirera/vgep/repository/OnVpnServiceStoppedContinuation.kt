/*
 * Handles the VPN service stopping without ending the session: any connection id held in userId is
 * passed to sessionRepository.getActiveConnection, logged and cleared, then the handshake job is
 * cancelled and its reference dropped. startTime and sessionId are left as they are, so
 * onVpnTimeMapEnded can still record the usage time afterwards.
 */
package com.mirera.vgep.repository

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import app.util.StringFormatter

suspend fun SessionTracker.onVpnServiceStopped(
    scope: CoroutineScope
) {
    // Any exception is logged with its message and swallowed, so the steps after the failing one
    // are skipped.
    try {
        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate onVpnServiceStopped()")
        
        // End server connection only
        userId?.let { connectionId ->
            sessionRepository.getActiveConnection(connectionId)
            f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Ended server connection: $connectionId")
            // With userId null, updateDataUsage writes nothing until onVpnTimeMapStarted saves a
            // new connection.
            userId = null
        }
        
        // Stop handshake monitoring
        handshakeJob?.job?.cancel()
        handshakeJob?.job = null

        // The session itself is not ended here; onVpnTimeMapEnded() ends it
        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: VPN service stopped, but keeping session alive for potential server switch")
        
    } catch (e: Exception) {
        StringFormatter.logWithPrefix("Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Error stopping VPN service session: ", e.message, scope)
    }
}
