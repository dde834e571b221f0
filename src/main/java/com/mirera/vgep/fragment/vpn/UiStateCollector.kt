/*
 * For each UI state, cancels the connection timeout unless the state is connecting, redraws the
 * fragment for that state, then copies the state into the server view model.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.vpn.VpnConnectingState
import com.mirera.vpn.VpnUiState
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UiStateCollector(
    private val scope: CoroutineScope,
    private val fragment: VpnConnectionFragment
) : FlowCollector<VpnUiState> {

    override suspend fun emit(value: VpnUiState) {
        f_2.logDebug(scope, "UI State updated: $value")
        // Cancel the timeout coroutine if the connection state is no longer 'Connecting'
        if (value !is VpnConnectingState) {
            fragment.connectionTimeoutJob?.cancel()
        }
        fragment.updateUiForState(value)
        // The lambda ignores the current value, so this just overwrites it with the latest state.
        fragment.serverViewModel.logTagState.update { value }
    }
}
