/*
 * A VpnUiState variant for disconnecting, passing notes to its base.
 */
package com.mirera.vpn

data class Disconnecting(override val notes: String) : VpnUiState(notes)
