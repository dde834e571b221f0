/*
 * Logs each controller UI state and copies it into the fragment's own state holder. A connected,
 * error or disconnected state also clears the fragment's permission-request flag first.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.vpn.VpnConnectedState
import com.mirera.vpn.VpnDisconnectedState
import com.mirera.vpn.VpnErrorState
import com.mirera.vpn.VpnUiState
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ControllerStateCollector(
    private val scope: CoroutineScope,
    private val fragment: VpnConnectionFragment
) : FlowCollector<VpnUiState> {

    override suspend fun emit(value: VpnUiState) {
        f_2.logDebug(scope, "VpnController UI State updated: $value")
        if (value is VpnConnectedState ||
            value is VpnErrorState ||
            value is VpnDisconnectedState
        ) {
            // Connecting and any other state leave this flag as it was.
            fragment.isRequestingVpnPermission = false
        }
        fragment._uiState.value = value
    }
}
