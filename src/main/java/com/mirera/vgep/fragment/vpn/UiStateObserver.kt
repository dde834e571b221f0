/*
 * Collects the fragment's own UI state flow, drawing each value through a UiStateCollector.
 */
package com.mirera.vgep.fragment.vpn

import kotlinx.coroutines.CoroutineScope

class UiStateObserver(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment._uiState.collect(UiStateCollector(scope, fragment))
    }
}
