/*
 * Hands one LLMResponse to the owning ChatSessionService's handleEvent when forward is called.
 */
package app.socket

import com.mirera.domain.model.socket.LLMResponse

private class LlmResponseForwarder(
    private val owner: ChatSessionService,
    private val response: LLMResponse
) {
    suspend fun forward() {
        owner.handleEvent(response)
    }
}
