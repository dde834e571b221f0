package com.mirera.vpn

/** Observes the event flow of the server switch manager. */
internal class EventFlowObserver(
    private val controller: VpnController,
) {
    suspend fun observe() {
        // Like the state observer, but each event goes to StateEmitter with kind 1. It suspends
        // until the flow ends or is cancelled.
        controller.vpnServerSwitchManager.getEventFlow().collect(StateEmitter(controller, 1))
    }
}
