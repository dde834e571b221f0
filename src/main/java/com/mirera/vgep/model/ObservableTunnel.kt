package com.mirera.vgep.model

import shared.backend.ConnectionInfo
import shared.backend.TunnelState

/**
 * A named tunnel whose current state the screens can read; the backend reports state changes to it.
 */
class ObservableTunnel(private val tunnelName: String) : ConnectionInfo {
    var state: TunnelState = TunnelState.DOWN
        private set

    override fun getName(): String = tunnelName

    override fun onStateChange(newState: TunnelState) {
        state = newState
    }

    override fun toString(): String = "ObservableTunnel(name=$tunnelName, state=$state)"
}
