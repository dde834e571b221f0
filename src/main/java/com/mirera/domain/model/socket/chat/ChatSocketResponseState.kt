/*
 * Models the outcomes a chat socket exchange can report as a sealed set, so an exhaustive `when`
 * over them needs no else branch.
 */
package com.mirera.domain.model.socket.chat

import com.mirera.domain.model.socket.LLMResponse

sealed class ChatSocketResponseState {
    data class Response(val llmResponse: LLMResponse) : ChatSocketResponseState()
    data class Error(val errorMessage: String) : ChatSocketResponseState()
    data class Timeout(val message: String) : ChatSocketResponseState()
    /**
     * Carries no data, so one shared instance stands for every confirmation.
     */
    data object QueryConfirmation : ChatSocketResponseState()

    // States of retrying a query
    data object RetryInProgress : ChatSocketResponseState()
    data class RetrySuccess(val query: String) : ChatSocketResponseState()
    data class RetryFailed(val query: String) : ChatSocketResponseState()
    data class RetryQueued(val query: String) : ChatSocketResponseState()
}
