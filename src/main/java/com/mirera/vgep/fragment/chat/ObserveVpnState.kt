/*
 * Collects VPN states and updates the UI only when a state differs from lastVpnUiState; repeated
 * states are only logged.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

/**
 * Observes VPN state changes from the StateFlow.
 */
internal suspend fun VoiceModeFragment.observeVpnState(scope: CoroutineScope) {
    vpnController.vpnState.collect { vpnState ->
        if (vpnState != lastVpnUiState) {
            f_2.logDebug(scope, "$TAG New VPN state: $vpnState ${vpnState.eventName}")
            updateUIBasedOnVpnState(vpnState)
            // Stored after the UI update, so a later emission of the same state is skipped.
            lastVpnUiState = vpnState
        } else {
            f_2.logDebug(scope, "$TAG Ignoring duplicate VPN state: $vpnState")
        }
    }
}
