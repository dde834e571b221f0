/*
 * Three connection states, where Idle is kept distinct from Disconnected, so an exhaustive `when`
 * must handle both.
 */
package com.mirera.domain.model.socket.voice

sealed class VoiceConnectionState {
    data object Connected : VoiceConnectionState()
    data object Disconnected : VoiceConnectionState()
    data object Idle : VoiceConnectionState()
}
