/*
 * Restarts the connection to the chosen server, waits one second, then checks whether the tunnel
 * is really active. It raises an error only when the tunnel is down but the last replayed switch
 * event still says Connected.
 */
package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ServerSwitchVerifyCoroutine(
    private val owner: VpnServerSwitchManager,
    private val serverId: String,
    private val serverName: String,
) {
    public suspend fun verify(scope: CoroutineScope) {
        owner.connectToServer(serverId, serverName, "server_switch_restart")
        // A fixed one-second wait, so the connection check reads the state after the restart has
        // had time to begin.
        delay(1000L)

        val isConnected = owner.vpnConnectionManager.isVpnActive()
        com.bumptech.glide.f_2.logDebug(scope, "VpnController: Server switch verification - VPN active: $isConnected")

        // If no events have been replayed, this is null, so no error follows.
        val finalState = owner.serverSwitchEvents.replayCache.lastOrNull()

        // For example, with the tunnel down and the last event Connected, it records SERVER_ERROR
        // if there is a handshake id, then reports the error. If the tunnel is down and the last
        // event is Error, nothing happens.
        if (!isConnected && finalState is VpnState.Connected) {
            com.bumptech.glide.f_2.logDebug(scope, "VpnController: Server switch failed - VPN not active but UI shows connected")
            owner.handshakeId?.let {
                owner.vpnPerformanceTracker.recordResult(
                    it,
                    VpnConnectionResult.SERVER_ERROR,
                    "Server switch failed"
                )
            }

            owner.handleVpnError(VpnState.Error("Server switch failed. Please try again."))
        }
    }
}
