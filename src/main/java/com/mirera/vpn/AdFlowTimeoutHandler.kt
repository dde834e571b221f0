/*
 * Guards the ad-driven connect flow. After 30 seconds it checks whether the controller is still
 * connecting with no active VPN. If so, it records an ad failure for the current session and moves
 * the controller to a disconnected state.
 */
package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionResult
import kotlinx.coroutines.CoroutineScope

class AdFlowTimeoutHandler(
    private val controller: VpnController
) {
    suspend fun run(scope: CoroutineScope) {
        with(controller) {
            kotlinx.coroutines.delay(30_000)
            // Both conditions must hold, so if the VPN came up or the state already moved on,
            // nothing is reset.
            if (connectionState.value is VpnConnectingState && !connectionManager.isVpnActive()) {
                scope.logInfo("VpnController: Ad flow timeout, resetting UI state")
                currentSessionId?.let { sessionId ->
                    vpnPerformanceTracker.recordResult(sessionId, VpnConnectionResult.AD_FAILED, "Ad flow timeout")
                }
                // The three flags are cleared before handleState runs, so no connect, ad or switch
                // is still marked pending when the disconnected state is applied.
                isConnecting.value = false
                isRewardedAdShowing.value = false
                isServerSwitchPending.value = false
                handleState(VpnDisconnectedState("Connection timeout"))
            }
        }
    }
}
