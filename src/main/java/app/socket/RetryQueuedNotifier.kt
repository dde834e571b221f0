/*
 * When invoked, emits RetryQueued for the request's query straight into the service's shared
 * responseFlow.
 */
package app.socket

import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import com.mirera.domain.model.socket.chat.QueryRequest

internal class RetryQueuedNotifier(
    private val service: ChatSessionService,
    private val request: QueryRequest
) {
    suspend operator fun invoke() {
        service.responseFlow.emit(ChatSocketResponseState.RetryQueued(request.query))
    }
}
