/*
 * Folds the socket connection state and the chat session state into one SocketStatus flow. A
 * combine started in init writes socketStatus on a Default-dispatcher scope for as long as that
 * scope lives. foregroundService derives from that status and is true only while it is
 * ReadyStatus. The other flows and calls are passed straight through from the repository.
 */
package app.socket2

import com.mirera.domain.model.socket.chat.QueryRequest
import socketrepo.SocketRepository
import com.mirera.domain.model.socket.SocketConnectionState
import com.mirera.domain.model.socket.chat.ChatConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class SocketConnectionManager(val repository: SocketRepository) {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val socketStatus = MutableStateFlow<SocketStatus>(IdleStatus)
    val socketStatusFlow = socketStatus.asStateFlow()

    /**
     * Eager sharing tracks the status from construction onward, starting from false.
     */
    val foregroundService: StateFlow<Boolean> =
        socketStatusFlow.map { it is ReadyStatus }.stateIn(scope, SharingStarted.Eagerly, false)

    val connectionStateFlow = repository.chatSessionService.responseReader
    val chatConnectionStateFlow = repository.voiceSessionService.responses


    /**
     * combine emits only after both flows have produced a value, and then again on each change in
     * either one.
     */
    init {
        // Derives the combined status from the socket and chat session states.
        combine(
            repository.socketConnectionService.connectionStateFlow,
            repository.chatSessionService.connectionStateReader
        ) { socketState, chatState ->
            when (socketState) {
                SocketConnectionState.Idle -> {
                    socketStatus.value = IdleStatus
                }

                SocketConnectionState.Error -> {
                    socketStatus.value = ErrorStatus
                }
                SocketConnectionState.Disconnected -> {
                    socketStatus.value = DisconnectedStatus
                }
                SocketConnectionState.Connecting -> {
                    socketStatus.value = ConnectingStatus
                }

                // The chat state is consulted only while the socket is Connected.
                SocketConnectionState.Connected -> when (chatState) {

                    // Idle leaves socketStatus unchanged, for example still ConnectingStatus,
                    // until the chat state turns NotReady or Ready.
                    ChatConnectionState.Idle -> {
                        // * Initial
                    }

                    ChatConnectionState.NotReady -> {
                        socketStatus.value = NotReadyStatus
                    }

                    ChatConnectionState.Ready -> {
                        socketStatus.value = ReadyStatus
                    }

                }
            }
        }.launchIn(scope)
    }

    /**
     * Nothing is written to socketStatus here, so the status changes only when the combined flows
     * report new states.
     */
    fun disconnect() {
        repository.disconnect()
    }

    /** Hands the query to the chat session, which sends it or queues it until the socket is ready. */
    suspend fun sendQuery(request: QueryRequest) {
        repository.chatSessionService.sendQuery(request)
    }
}
