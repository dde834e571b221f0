/*
 * Tracks one named tunnel's state for the screens. The backend updates it through the
 * ConnectionInfo callbacks, and deleteAsync brings it down through the application's tunnel
 * manager when it is the active tunnel.
 */
package com.mirera.vgep.model

import com.mirera.vgep.Application
import shared.backend.ConnectionInfo
import shared.backend.TunnelState

/**
 * A named tunnel whose current state the screens can read; the backend reports state changes to it.
 */
class ObservableTunnel(private val tunnelName: String) : ConnectionInfo {
    /**
     * Starts as DOWN; only onStateChange and deleteAsync change it.
     */
    var state: TunnelState = TunnelState.DOWN
        private set

    override fun getName(): String = tunnelName

    override fun onStateChange(newState: TunnelState) {
        state = newState
    }

    /**
     * Deletes this tunnel: brings it down when it is the one running, which drops it from the
     * manager. Blocks, so callers run it off the main thread. Returns the state it is left in.
     */
    fun deleteAsync(): TunnelState {
        // A null manager leaves nothing to stop, so the state simply becomes DOWN.
        val manager = Application.getTunnelManager()
        // Another tunnel that is running stays up.
        state = if (manager != null && manager.activeTunnel?.name == tunnelName) {
            // Stores whatever state setState returns rather than assuming DOWN.
            manager.setState(this, TunnelState.DOWN, null)
        } else {
            TunnelState.DOWN
        }
        return state
    }

    override fun toString(): String = "ObservableTunnel(name=$tunnelName, state=$state)"
}
