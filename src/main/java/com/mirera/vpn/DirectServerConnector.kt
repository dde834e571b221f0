/*
 * Starts the VPN service for one server id and name under the "server_switch_direct_start" source.
 * If starting throws, it logs, reports an error state, waits 2 seconds, and then moves to
 * disconnected only if the state is still an error.
 */
package com.mirera.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Runs the direct-server connect coroutine: starts VPN service with server id/name, then recovers state. */
internal class DirectServerConnector(
    private val controller: VpnController,
    private val scope: CoroutineScope,
    private val serverId: String,
    private val serverName: String,
) {
    suspend fun connect() {
        try {
            controller.startVpnService(
                serverId = serverId,
                serverName = serverName,
                source = "server_switch_direct_start",
            )
        } catch (e: Exception) {
            logDebug(scope, "VpnController: Error during direct server connection: ${e.message}")
            val errorState = VpnErrorState("Failed to connect. Please try again.")
            controller.handleState(errorState)
            delay(2000)
            // If a different state arrived during the wait, it is left as it is.
            if (controller.connectionState.value is VpnErrorState) {
                controller.handleState(
                    VpnDisconnectedState("Recovered from connection error"),
                )
            }
        }
    }
}
