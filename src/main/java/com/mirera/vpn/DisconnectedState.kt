/*
 * UI state once the tunnel is down, with free-text notes.
 */
package com.mirera.vpn

data class DisconnectedState(override val notes: String) : VpnUiState(notes) {
    override fun toString(): String = "Disconnected(notes=$notes)"
}
