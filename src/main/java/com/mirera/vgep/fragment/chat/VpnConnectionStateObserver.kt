package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

/**
 * Observes the VPN connection state of the fragment's RealTimeVpnMonitor.
 */
internal suspend fun CoroutineScope.observeVpnConnectionState(fragment: ChatFragment) {
    val realTimeVpnMonitor = fragment.realTimeVpnMonitor
    val connectionState = realTimeVpnMonitor.connectionState
    val collector = VpnConnectionStateCollector(this, fragment)
    // Suspends until the collecting coroutine is cancelled, since the connection-state flow is
    // only collected here and never completes on its own.
    connectionState.collect(collector)
}
