/*
 * Voice request payload giving the audio sample rate, encoding name and language.
 */
package com.mirera.domain.model.socket.voice

data class EnableVoiceRequest(
    val sampleRate: Int,
    val encoding: String,
    val language: String
)
