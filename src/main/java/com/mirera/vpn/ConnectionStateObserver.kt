package com.mirera.vpn

/** Observes connection state from the server switch manager. */
internal class ConnectionStateObserver(
    private val controller: VpnController,
) {
    suspend fun observe() {
        // Suspends for as long as the flow is collected. Each value goes to StateEmitter with kind
        // 0.
        controller.vpnServerSwitchManager
            .getConnectionStateFlow()
            .collect(StateEmitter(controller, 0))
    }
}
