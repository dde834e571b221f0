/*
 * The socket service holds each session through this interface. It writes the session's state
 * flow, works through its retry queue and passes it incoming LLM responses.
 */
package socketcontracts

import com.mirera.domain.model.socket.LLMResponse
import com.mirera.domain.model.socket.chat.ChatConnectionState
import com.mirera.domain.model.socket.chat.QueryRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** What the socket connection drives on each chat session: readiness, retries and incoming events. */
interface ChatSessionController {
    val connectionState: MutableStateFlow<ChatConnectionState>
    /**
     * Mutable, so the connection can add and remove queued requests directly.
     */
    val retryQueue: MutableCollection<QueryRequest>
    /**
     * The session's own scope, in which work for it is launched.
     */
    val scope: CoroutineScope

    fun cancelTimeoutMonitor()

    suspend fun processPendingQueries()

    suspend fun processLlmResponse(response: LLMResponse)
}
