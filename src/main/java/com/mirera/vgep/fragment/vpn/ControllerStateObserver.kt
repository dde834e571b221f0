/*
 * Suspends while collecting the controller's UI state flow, passing each value to a
 * ControllerStateCollector tied to the given scope.
 */
package com.mirera.vgep.fragment.vpn

import kotlinx.coroutines.CoroutineScope

class ControllerStateObserver(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.vpnController.uiState.collect(
            ControllerStateCollector(scope, fragment)
        )
    }
}
