/*
 * An idle UI state whose equality, hash and text form depend only on notes. Two idle states with
 * the same notes are equal.
 */
package com.mirera.vpn

class VpnIdleState(
    override val notes: String
) : VpnUiState(notes) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Other VpnUiState types never equal an idle state, even when their notes match.
        if (other !is VpnIdleState) return false

        if (notes != other.notes) return false

        return true
    }

    override fun hashCode(): Int {
        return notes.hashCode()
    }

    override fun toString(): String {
        return "Idle(notes=$notes)"
    }
}
