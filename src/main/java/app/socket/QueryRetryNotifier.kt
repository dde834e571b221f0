/*
 * Puts a RetryQueued state on the owner's response flow, using the text taken from the given
 * QueryRequest. notifyRetry must run inside a coroutine.
 */
package app.socket

import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import com.mirera.domain.model.socket.chat.QueryRequest

private class QueryRetryNotifier(
    private val owner: ChatSessionService,
    private val query: QueryRequest
) {
    suspend fun notifyRetry() {
        owner.responseFlow.emit(ChatSocketResponseState.RetryQueued(query.query))
    }
}
