/*
 * Emits a RetryQueued state with a fixed retry message, not any query text, on the owner's
 * response flow.
 */
package app.socket

import com.mirera.domain.model.socket.chat.ChatSocketResponseState

private class RetryQueuedEmitter(private val owner: ChatSessionService) {
    suspend fun emit() {
        owner.responseFlow.emit(ChatSocketResponseState.RetryQueued("Retrying previous query!"))
    }
}
