package com.mirera.vpn

import kotlinx.coroutines.delay

private suspend fun VpnController.errorRecoveryCoroutine() {
    // Short pause before re-checking the state
    delay(100)

    // Only transition if we're still in the error state
    val currentState = connectionState.value
    // Recovery is skipped if another transition already left the error state during the 100 ms
    // pause.
    if (currentState is VpnErrorState) {
        // Pick the next state from the actual VPN status
        val actuallyActive = connectionManager.isVpnActive()
        // The target state follows the real VPN status, not the state before the error.
        if (actuallyActive) {
            handleState(VpnConnectedState("Error recovery"))
        } else {
            handleState(VpnDisconnectedState("Error recovery"))
        }
    }
}
