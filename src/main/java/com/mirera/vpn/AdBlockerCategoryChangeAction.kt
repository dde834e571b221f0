/*
 * Restarts the VPN tunnel on the currently selected server after the ad-blocker category
 * preference changes, reading every collaborator through the controller at each access. The single
 * invoke call checks the server details, records analytics, opens a performance-tracking session
 * and then hands the restart to the stop routine's completion callback. Any exception is turned
 * into a user-facing error, a tracked failure event and, when a session id exists, a recorded
 * session error.
 */
package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionResult
import kotlinx.coroutines.CoroutineScope

/**
 * Reconnects the VPN after an ad-blocker category change: reads the selected server,
 * tracks analytics, starts a performance session and stops the tunnel with a restart callback.
 */
class AdBlockerCategoryChangeAction(private val controller: VpnController) {

    /**
     * Getters rather than stored copies, so each use reads whatever instance the controller holds
     * at that moment.
     */
    private val vpnPerformanceTracker get() = controller.vpnPerformanceTracker
    private val serverViewModel get() = controller.serverViewModel
    private val analytics get() = controller.analytics
    private val prefs get() = controller.prefs
    private val connectionManager get() = controller.connectionManager

    suspend operator fun invoke(scope: CoroutineScope) {
        scope.log("VpnController: Inside coroutine for ad blocker category change")
        try {
            val directSelectedServerUrl = serverViewModel.selectedServerUrlView.value
            val directSelectedServerName = serverViewModel.selectedServerNameView.value

            // Both values must be non-null and non-empty; otherwise the user sees an error and
            // nothing is stopped or tracked.
            if (directSelectedServerUrl.isNullOrEmpty() || directSelectedServerName.isNullOrEmpty()) {
                scope.log("VpnController: Server details are empty - URL: $directSelectedServerUrl, Name: $directSelectedServerName")
                controller.handleError(VpnErrorState("Server details not available. Please try again."))
                return
            }

            scope.log("VpnController: Using server - URL: $directSelectedServerUrl, Name: $directSelectedServerName")

            analytics.track("ad_blocker_category_vpn_reconnection_started", VpnController.toBundle(mapOf(
                "server_name" to directSelectedServerName,
                "ad_blocker_category" to prefs.adBlockerSelectedCategory
            )))

            // The new session id is stored on the controller before stopping, so the catch block
            // below and later code can attach results to it.
            controller.currentSessionId = vpnPerformanceTracker.startSession(
                sessionType = "ad_blocker_category_change",
                serverUrl = directSelectedServerUrl,
                serverName = directSelectedServerName
            )

            // Both flags are written before stopVpnService, so they are already in place when the
            // stop and its completion callback run.
            prefs.shouldResetStoredSessionTime = false
            prefs.shouldResetBandwidth = false

            scope.log("VpnController: About to stop VPN service for ad blocker category change")

            // The restart logic is passed as onStopComplete, so it runs once the stop finishes
            // instead of racing the shutdown.
            connectionManager.stopVpnService(
                reason = "AdBlockerCategoryChange",
                onStopComplete = controller.startCallbacks.adBlockerCategoryChange(
                    scope = scope,
                    directSelectedServerUrl = directSelectedServerUrl,
                    directSelectedServerName = directSelectedServerName
                )
            )
        } catch (e: Exception) {
            scope.log("VpnController: Error during ad blocker category reconnection: ${e.message}")
            // Uses whatever session id the controller holds at this point; if none is set, no
            // performance error is recorded.
            controller.currentSessionId?.let { sessionId ->
                vpnPerformanceTracker.recordError(sessionId, VpnConnectionResult.UNKNOWN_ERROR,
                    "Ad blocker category change error: ${e.message}")
            }

            controller.handleError(VpnErrorState("Failed to update ad blocking settings. Please try again."))

            analytics.track("ad_blocker_category_vpn_reconnection_failed", VpnController.toBundle(mapOf(
                "error" to (e.message ?: "Unknown error"),
                "ad_blocker_category" to prefs.adBlockerSelectedCategory
            )))
        }
    }
}
