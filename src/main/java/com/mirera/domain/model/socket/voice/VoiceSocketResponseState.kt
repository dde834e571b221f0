/*
 * Outcome of a voice socket exchange: a wrapped LLMResponse, a query confirmation that carries no
 * data, or an error message.
 */
package com.mirera.domain.model.socket.voice

import com.mirera.domain.model.socket.LLMResponse

sealed class VoiceSocketResponseState {
    data class Response(val llmResponse: LLMResponse) : VoiceSocketResponseState()
    data object QueryConfirmation : VoiceSocketResponseState()
    data class Error(val message: String) : VoiceSocketResponseState()
}
