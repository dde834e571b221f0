/*
 * Two-state sealed type, so an exhaustive `when` over it needs only the Active and Inactive
 * branches.
 */
package com.mirera.domain.model.socket.voice

sealed class MicrophoneState() {
    data object Active : MicrophoneState()
    data object Inactive : MicrophoneState()
}
