/*
 * Emits a RetryQueued state carrying the query text of one QueryRequest on the owner's response
 * flow. Because emit suspends, it must be called from a coroutine.
 */
package app.socket

import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import com.mirera.domain.model.socket.chat.QueryRequest

private class QueryRetryEmitter(
    private val owner: ChatSessionService,
    private val query: QueryRequest
) {
    suspend fun emit() {
        owner.responseFlow.emit(ChatSocketResponseState.RetryQueued(query.query))
    }
}
