/*
 * The caller-facing side of a chat session: state and responses come as read-only flows, and
 * sending goes through suspend calls.
 */
package socketcontracts

import com.mirera.domain.model.socket.chat.ChatConnectionState
import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import com.mirera.domain.model.socket.chat.QueryRequest
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The chat session as its users see it: readiness, responses, sending and retrying queries. */
interface ChatSessionListener {
    /**
     * A StateFlow, so a new collector sees the current state at once.
     */
    val connectionStateReader: StateFlow<ChatConnectionState>
    /**
     * A SharedFlow, so without replay a collector misses responses emitted before it subscribed.
     */
    val responseReader: SharedFlow<ChatSocketResponseState>

    suspend fun sendQuery(request: QueryRequest)

    /**
     * Resends the most recent query rather than one the caller picks.
     */
    suspend fun retryLatestQuery()

    /** Stops waiting for a reply and drops the queries queued for retry. */
    fun resetSession()
}
