/*
 * Keeps one pending chat query for a socket session and turns incoming server events into
 * ChatSocketResponseState values on responseFlow. sendQuery puts the request in retryQueue and
 * either sends it at once or asks the connection service to connect. retryLatestQuery sends the
 * head of the queue as a "chat" event and starts a 60-second timeout monitor. Events that come
 * back through processLlmResponse reach handleEvent. A chat llm_response or a non-ignored error
 * there clears the queue and cancels the monitor. retryQueue and timeoutJob are shared between
 * callers and the monitor coroutine launched on scope.
 */
package app.socket

import com.mirera.domain.model.socket.LLMResponse
import com.mirera.domain.model.socket.OutgoingEventRequest
import com.mirera.domain.model.socket.chat.ChatConnectionState
import com.mirera.domain.model.socket.chat.ChatSocketResponseState
import com.mirera.domain.model.socket.chat.QueryRequest
import com.google.gson.Gson
import app.logging.AppLogger
import app.logging.SocketSessionLogRepository
import socketcontracts.ChatSessionController
import socketcontracts.ChatSessionListener
import socketcontracts.SocketConnectionService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.ConcurrentLinkedQueue

class ChatSessionService(
    private val connectionService: SocketConnectionService,
    internal val loggingRepository: SocketSessionLogRepository
) : ChatSessionListener,
    ChatSessionController {

    /**
     * This class only reads the state, and Ready is the one value that makes sendQuery send at
     * once instead of connecting.
     */
    override val connectionState = MutableStateFlow<ChatConnectionState>(ChatConnectionState.Idle)
    override val connectionStateReader: StateFlow<ChatConnectionState> = connectionState.asStateFlow()
    /**
     * With no replay or buffer, emit suspends until every current subscriber takes the value, and
     * a value emitted with no subscriber is lost.
     */
    internal val responseFlow = MutableSharedFlow<ChatSocketResponseState>()
    override val responseReader: SharedFlow<ChatSocketResponseState> = responseFlow.asSharedFlow()
    private val gson = Gson()


    /**
     * SupervisorJob keeps the scope alive when a launched child such as the timeout monitor fails
     * or is cancelled.
     */
    override val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("ChatSessionServiceImpl"))
    /**
     * sendQuery clears before adding, so it keeps at most one entry here, and firstOrNull reads
     * that entry.
     */
    override val retryQueue: MutableCollection<QueryRequest> = ConcurrentLinkedQueue()
    /**
     * Holds the handle to the running timeout monitor, or null when none runs.
     */
    private var timeoutJob: Job? = null

    /**
     * Registration happens only for the SocketConnectionServiceImpl type, so with any other
     * implementation this instance does not register itself as a listener here.
     */
    init {
        if (connectionService is SocketConnectionServiceImpl) {
            connectionService.registerListener(this)
            AppLogger.log("ChatSessionServiceImpl", "Registered as connection listener", "DEBUG")
        }
    }

    /**
     * Branches on the event name, and any name not listed is only logged at debug level.
     */
    internal suspend fun handleEvent(response: LLMResponse) {
        AppLogger.log("ChatSessionServiceImpl", "Message received: $response", "DEBUG")

        when (response.event) {
            "chat_input" -> {
                AppLogger.log("ChatSessionServiceImpl", "Chat input acknowledged", "INFO")
                responseFlow.emit(ChatSocketResponseState.QueryConfirmation)
            }

            "llm_response" -> {
                // A response with null metadata or another source is ignored, and the pending
                // query and its timer stay active.
                if (response.metadata?.source == "chat") {
                    AppLogger.debug(
                        "ChatSessionServiceImpl",
                        "LLM chat response received: $response"
                    )
                    responseFlow.emit(ChatSocketResponseState.Response(response))
                    // After the queue is cleared, a later processPendingQueries call has nothing
                    // left to resend for this answered query.
                    clearRetryQueue()
                    cancelTimeoutMonitor()

                    loggingRepository.logChat(
                        "INCOMING",
                        "llm_response",
                        gson.toJson(response),
                        false
                    )
                }
            }

            "pong" -> {
                AppLogger.log("ChatSessionServiceImpl", "Received pong heartbeat", "DEBUG")
            }

            "error" -> {
                // A null text becomes an empty string, so the blank check and the Error payload
                // never see null.
                val errorMessage = response.text.orEmpty()
                AppLogger.log("ChatSessionServiceImpl", "Error event received: $response", "ERROR")

                // Blank messages skip the noise filter and fall through to the Error path.
                if (errorMessage.isNotBlank()) {
                    val ignoredErrorList = listOf(
                        "Unknown control event: start",
                        "Invalid init payload: First message must include event='start'",
                        "Invalid init payload: Expected JSON text frame for initialization."
                    )
                    // The match is a case-insensitive prefix test, so "invalid init payload:
                    // expected JSON text frame for initialization. (x)" matches the third entry.
                    val ignoreError = ignoredErrorList?.any { ignoredText ->
                        errorMessage?.startsWith(
                            ignoredText,
                            ignoreCase = true
                        ) == true
                    } == true
                    if (ignoreError) {
                        AppLogger.log(
                            "ChatSessionServiceImpl",
                            "Ignoring known server noise: $errorMessage",
                            "INFO"
                        )
                        // Returning here emits nothing, and the pending query and its timeout
                        // monitor are left running.
                        return
                    }

                }

                // Other errors end the pending query, and the monitor is cancelled so it cannot
                // also emit Timeout.
                responseFlow.emit(ChatSocketResponseState.Error(errorMessage))
                clearRetryQueue()
                cancelTimeoutMonitor()
                loggingRepository.logChat(
                    "INCOMING",
                    "error",
                    "Error: $errorMessage",
                    true
                )

            }
        }

    }

    override suspend fun processLlmResponse(response: LLMResponse) {
        handleEvent(response)
    }

    /**
     * Queues [request] as the only pending query and logs it. It is sent at once when the session
     * is ready; otherwise it waits for the socket's "ready" event, and the socket is opened.
     */
    override suspend fun sendQuery(request: QueryRequest) {
        // Any earlier query still waiting is dropped, and its monitor is not cancelled here.
        retryQueue.clear()
        retryQueue.add(request)
        loggingRepository.logChat("OUTGOING", "chat", gson.toJson(request), false)
        if (connectionState.value == ChatConnectionState.Ready) {
            retryLatestQuery()
        } else {
            // The RetryQueued emit happens before connect, and connect receives the request's VPN
            // flag.
            responseFlow.emit(ChatSocketResponseState.RetryQueued(request.query))
            connectionService.connect(request.isVpnConnected)
        }
    }

    /**
     * Only the head of the queue is resent, and an empty queue emits nothing. Exceptions thrown
     * while emitting RetryInProgress are reported as RetryFailed.
     */
    override suspend fun processPendingQueries() {
        try {
            AppLogger.log("ChatSessionServiceImpl", "Processing pending queries, queue size: ${retryQueue.size}", "INFO")
            if (retryQueue.isNotEmpty()) {
                responseFlow.emit(ChatSocketResponseState.RetryInProgress)
                retryLatestQuery()
            }
        } catch (e: Exception) {
            AppLogger.log("ChatSessionServiceImpl", "Error processing pending queries: ${e.message}", "ERROR")
            responseFlow.emit(ChatSocketResponseState.RetryFailed("Error: ${e.message}"))
        } finally {
            AppLogger.log("ChatSessionServiceImpl", "Finished processing pending queries", "INFO")
        }
    }

    override suspend fun retryLatestQuery() {
        // The query stays in the queue after sending and is removed only by a response, error,
        // timeout or reset. That lets the monitor's identity check and later resends find it.
        val latestQuery = retryQueue.firstOrNull() ?: return
        AppLogger.log(
            "ChatSessionServiceImpl",
            "Sending latest query: ${latestQuery.query.take(50)}...",
            "INFO"
        )

        try {
            // This pause is also taken on the Ready path of sendQuery.
            delay(500) // Brief delay

            val eventRequest =
                OutgoingEventRequest(event = "chat", payload = latestQuery)
            val payload = gson.toJson(eventRequest)
            // If sendText returns false, the failure is only logged: no state is emitted, no
            // monitor starts and the query stays queued.
            val sent = connectionService.sendText(payload)

            if (sent) {
                AppLogger.log("ChatSessionServiceImpl", "Latest query sent successfully", "SUCCESS")
                responseFlow.emit(ChatSocketResponseState.RetrySuccess(latestQuery.query))

                // The previous monitor is cancelled first, so at most one timeout job is stored at
                // a time.
                cancelTimeoutMonitor()
                timeoutJob = scope.launch {

                    try {
                        AppLogger.debug(
                            "tag_chat_query_timeout",
                            "Starting timeout monitor for query: ${latestQuery.query}... [timeout: 60000ms]"
                        )
                        // The endless delay never finishes, so the monitor ends only through this
                        // 60000 ms timeout or through cancellation. A plain cancellation is not a
                        // TimeoutCancellationException and reports nothing.
                        withTimeout(60000L) {
                            while (true) {
                                delay(Long.MAX_VALUE)

                            }
                        }
                        AppLogger.debug("tag_chat_query_timeout", "Query timeout job completed")
                    } catch (te: TimeoutCancellationException) {
                        AppLogger.log(
                            "tag_chat_query_timeout",
                            "Query timeout after 60000ms: ${latestQuery.query}...",
                            "ERROR"
                        )
                        // The timeout is reported and the queue cleared only while this query is
                        // still the pending one; a newer queued query is left untouched.
                        if (retryQueue.firstOrNull() === latestQuery) {
                            AppLogger.debug(
                                "tag_chat_query_timeout",
                                "Clearing failed queries queue after timeout"
                            )
                            // Timeout is emitted before the queue is cleared, and the INTERNAL log
                            // entry follows.
                            responseFlow.emit(ChatSocketResponseState.Timeout("Chat query timeout!"))
                            clearRetryQueue()
                            loggingRepository.logChat("INTERNAL", "llm_response", "Chat query timeout!", isError = true)
                        } else {
                            AppLogger.debug(
                                "tag_chat_query_timeout",
                                "Ignoring timeout for inactive query"
                            )
                        }
                    }
                }
            } else {
                AppLogger.log("ChatSessionServiceImpl", "Failed to send latest query", "ERROR")
            }
        } catch (e: Exception) {
            // Failures in serializing, sending or emitting land here, and the query stays queued
            // for a later retry.
            AppLogger.log(
                "ChatSessionServiceImpl",
                "Error sending latest query: ${e.message}",
                "ERROR"
            )
            responseFlow.emit(ChatSocketResponseState.RetryFailed("Error: ${e.message}"))
        }
    }

    /**
     * This can be called when no job exists, and calling it twice has no further effect.
     */
    override fun cancelTimeoutMonitor() {
        timeoutJob?.cancel()
        timeoutJob = null
        AppLogger.debug(
            "tag_chat_query_timeout",
            "Cancelling active timeout monitoring job"
        )
    }

    /**
     * Only the monitor and the pending query are reset, and connectionState and the socket are
     * left as they are.
     */
    override fun resetSession() {
        cancelTimeoutMonitor()
        clearRetryQueue()
    }

    private fun clearRetryQueue() {
        retryQueue.clear()
        AppLogger.debug("ChatSessionServiceImpl", "Cleared query to retry queue...")
    }


}
