package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionResult
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Restarts the VPN on a newly selected server and verifies that the switch succeeded.
 */
class ServerSwitchCoroutine(
    private val controller: VpnController,
    private val serverId: String,
    private val serverRegion: String
) {

    /**
     * Starts a new VPN connection to the selected server and moves to an error state
     * if the VPN is not active one second later.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // The state flow is read once here so both checks after the delays see the live value, not
        // a snapshot.
        val s = controller.connectionState

        try {
            // Start the VPN connection for the new server
            controller.startVpnService(serverId, serverRegion, "server_switch_restart")

            // Verify the switch after a short delay
            delay(1000)
            val vpnActive = controller.connectionManager.isVpnActive()
            Logger.d(scope, "VpnController: Server switch verification - VPN active: $vpnActive")

            // Only reports failure if the UI still claims to be connected; any other state is left
            // alone.
            if (!vpnActive && s.value is VpnConnectedState) {
                Logger.d(scope, "VpnController: Server switch verification - VPN active: $vpnActive")
                controller.currentSessionId?.let { sessionId ->
                    controller.vpnPerformanceTracker.trackConnectionResult(
                        sessionId,
                        VpnConnectionResult.SERVER_ERROR,
                        "Server switch failed"
                    )
                }
                // Performance tracking runs first so the failure is recorded against the session
                // that was active before the error state.
                controller.handleState(VpnErrorState("Server switch failed. Please try again."))

                // Self-healing: transition from ERROR to DISCONNECTED after 2 seconds
                delay(2000)
                // Recovery only applies if nothing else changed the state during the two second
                // wait; a new connection is not overwritten.
                if (s.value is VpnErrorState) {
                    controller.handleState(VpnDisconnectedState("Recovered from server switch error"))
                }
            }
        } catch (e: Exception) {
            // Any exception from starting the service or verifying it ends in the same error then
            // disconnected sequence.
            Logger.d(scope, "VpnController: Error during server reconnection: ${e.message}")
            controller.handleState(VpnErrorState("Failed to reconnect. Please try again."))

            // Self-healing: transition from ERROR to DISCONNECTED after 2 seconds
            delay(2000)
            // Same guard as the verification path: the reset is skipped if the state moved on from
            // the error.
            if (s.value is VpnErrorState) {
                controller.handleState(VpnDisconnectedState("Recovered from reconnection error"))
            }
        }
    }
}
