/*
 * Opens a VPN timing window and links it to a server connection. It records startTime and reuses
 * the latest session; when there is none, it creates a VPN session whose parents are the first APP
 * and HOME sessions. It then saves a connection built from the stored server preferences and keeps
 * its id in userId, which updateDataUsage and the stop handlers read. Finally it starts handshake
 * monitoring unless remote config says "NONE".
 */
package com.mirera.vgep.repository

import com.mirera.domain.model.SessionType
import com.bumptech.glide.f_2
import app.handshake.HandshakeMonitoringScheduler
import kotlinx.coroutines.CoroutineScope
import app.util.StringFormatter

suspend fun SessionTracker.onVpnTimeMapStarted(scope: CoroutineScope) {
    try {
        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate onVpnTimeMapStarted()")
        
        // Start VPN session timing
        startTime =  System.currentTimeMillis()

        // Get or create a VPN session
        var currentSession = sessionRepository.getLatestSession()

        if (currentSession == null) {
            // Find APP and HOME sessions to link as parents
            val appSession = sessionRepository.getAllSessions(SessionType.APP).firstOrNull()
            // firstOrNull yields null for an empty list, so a new session may have no APP or HOME
            // parent.
            val homeSession = sessionRepository.getAllSessions(SessionType.HOME).firstOrNull()
            val appSessionId = appSession?.id
            val homeSessionId = homeSession?.id
            currentSession = sessionRepository.startSession(SessionType.VPN, appSessionId, homeSessionId)
            f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Created new VPN session: ${currentSession.id} with parent APP: $appSessionId, HOME: $homeSessionId")
        }
        
        // sessionId is set before the connection is saved, so it holds the session id even if a
        // later step throws.
        sessionId = currentSession.id
        // End any existing server connection before starting a new one (for server switches)
        userId?.let { existingConnectionId ->
            sessionRepository.getActiveConnection(existingConnectionId)
            // userId is not cleared here; the assignment after saveConnection overwrites it.
            f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Ended previous server connection for switch: $existingConnectionId")
        }
        
        // Determine server name and url from stored preferences
        val savedServerName = sharedPreferenceManager.getSelectedServerName() ?: "Unknown Server"
        val savedServerUrl = sharedPreferenceManager.getSelectedServerUrl() ?: "unknown"
        val serverFlag = sharedPreferenceManager.getSelectedServerFlag() ?: "unknown"
        val selectedServerCategory = sharedPreferenceManager.getSelectedServerCategory() ?: "Global"
        val adBlockerCategory = sharedPreferenceManager.getAdBlockerSelectedCategory()

        // Generate serverId from URL, falling back to flag and current time
        val serverHost = if (savedServerUrl != "unknown") savedServerUrl else null
        val finalServerId = if (serverHost != null) {
            "server_${serverHost.hashCode()}"
        } else {
            "server_${serverFlag}_${System.currentTimeMillis()}"
        }
        
        // Create new server connection
        val newConnection = sessionRepository.saveConnection(
            sessionId = currentSession.id,
            serverName = savedServerName,
            serverUrl = savedServerUrl,
            selectedServerCategory = selectedServerCategory,
            adBlockerCategory = adBlockerCategory,
            serverId = finalServerId
        )

        // saveConnection can return null, which leaves userId null and makes updateDataUsage write
        // nothing.
        userId=newConnection?.id

        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Started new server connection: ${newConnection?.id}")
        f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate remoteConfigManager.handShakeFailed.on_handshake_failed: ${remoteConfigManager.handShakeFailed.on_handshake_failed}")

        // Start handshake monitoring unless disabled by remote config
        if (remoteConfigManager.handShakeFailed.on_handshake_failed != "NONE") {
            // The cast throws if context is not a BaseApplication; the catch below logs it and
            // monitoring does not start.
            HandshakeMonitoringScheduler.startHandshakeMonitoring(context as app.injection.BaseApplication)
            f_2.logDebug(scope, "Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Started handshake monitoring via WorkManager")
        }
        
    } catch (e: Exception) {
        // startTime stays set when an error lands here, so onVpnTimeMapEnded still counts the time
        // from this start.
        StringFormatter.logWithPrefix("Mirera/ui/SessionTrackingDelegate SessionTrackingDelegate: Error starting VPN time map session: ", e.message, scope)
    }
}
