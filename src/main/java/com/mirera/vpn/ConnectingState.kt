/*
 * UI state while the tunnel is being brought up, with free-text notes.
 */
package com.mirera.vpn

data class ConnectingState(override val notes: String) : VpnUiState(notes) {
    override fun toString(): String = "Connecting(notes=$notes)"
}
