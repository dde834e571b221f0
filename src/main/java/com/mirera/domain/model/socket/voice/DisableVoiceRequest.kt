/*
 * Request payload that holds a single event string and nothing else.
 */
package com.mirera.domain.model.socket.voice

data class DisableVoiceRequest(
    val event: String
)
