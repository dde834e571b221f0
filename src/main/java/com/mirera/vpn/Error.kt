/*
 * A VpnUiState variant for errors, passing its notes to the base.
 */
package com.mirera.vpn

data class Error(override val notes: String) : VpnUiState(notes)
