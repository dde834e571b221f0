/*
 * Stops the VPN service when AI messages run out, waits 1.5 s, then checks whether the tunnel is
 * really down. If it is down but the UI still shows connected or disconnecting, the state is
 * forced to disconnected; syncVpnState runs last in every case.
 */
package com.mirera.vpn

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Handles AI timer expiry - AI messages exhausted */
class AiTimerExpiryHandler(
    private val controller: VpnController
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        f_2.logDebug(scope, "VpnController: AI timer expired - disconnecting VPN")
        controller.connectionManager.stopVpnService("AI Timer Expired")
        // The delay suspends and can be cancelled, and a cancellation here skips the checks and
        // the sync below.
        delay(1500)
        val manager = controller.connectionManager
        val uiState = controller.uiState
        val vpnActive = manager.isVpnActive()
        f_2.logDebug(scope, "VpnController: AI timer expiry verification - VPN active: $vpnActive")
        // Only ConnectedState or Disconnecting is forced to disconnected when the tunnel is
        // down.
        if (!vpnActive && (uiState.value is ConnectedState || uiState.value is Disconnecting)) {
            f_2.logDebug(scope, "VpnController: AI timer expired but UI shows connected/disconnecting - synchronizing to disconnected")
            controller.handleState(DisconnectedState("AI Timer Expired - sync"))
        }
        controller.syncVpnState()
    }
}
