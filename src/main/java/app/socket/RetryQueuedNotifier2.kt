/*
 * Sends a RetryQueued state holding a fixed retry message, not query text, to the owner's response
 * flow from a coroutine.
 */
package app.socket

import com.mirera.domain.model.socket.chat.ChatSocketResponseState

private class RetryQueuedNotifier2(private val owner: ChatSessionService) {
    suspend fun notifyRetry() {
        owner.responseFlow.emit(ChatSocketResponseState.RetryQueued("Retrying previous query!"))
    }
}
