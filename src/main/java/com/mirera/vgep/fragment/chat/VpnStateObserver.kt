package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends collecting the controller's VPN state, handing this coroutine scope along to
 * VpnStateCollector.
 */
internal suspend fun CoroutineScope.observeVpnState(fragment: ChatFragment) {
    val sharedFlow = fragment.vpnController.vpnState
    sharedFlow.collect(VpnStateCollector(fragment, this))
}
