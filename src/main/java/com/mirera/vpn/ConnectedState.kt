/*
 * UI state for a connected VPN; its toString shows notes.
 */
package com.mirera.vpn

data class ConnectedState(
    override val notes: String,
) : VpnUiState(notes) {
    override fun toString(): String = "Connected(notes=$notes)"
}
