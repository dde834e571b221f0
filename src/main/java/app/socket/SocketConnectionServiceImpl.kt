/*
 * Owns one OkHttp WebSocket for chat, its connection state flow and the set of registered chat
 * sessions. connect() opens a socket through openSocket() with a ConnectionListener of type 0, and
 * that listener calls back into handleMessage, scheduleReconnect, sendText and the state and
 * counter fields declared here. Incoming frames are parsed as LLMResponse, then they either mark
 * sessions ready, request a reconnect, or go to every session's processLlmResponse. Outgoing text
 * always goes through the socket that was opened last.
 */
package app.socket

import android.content.Context
import app.logging.AppLogger
import socketcontracts.ChatSessionController
import socketcontracts.SocketConnectionService
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.log
import com.mirera.domain.model.socket.LLMResponse
import com.mirera.domain.model.socket.SocketConnectionState
import com.mirera.domain.model.socket.chat.ChatConnectionState
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * OkHttp WebSocket implementation of [SocketConnectionService].
 */
class SocketConnectionServiceImpl(
    val context: Context,
    val preferences: SharedPreferenceManager,
) : SocketConnectionService {

    internal val gson = Gson()
    override val connectionState = MutableStateFlow<SocketConnectionState>(SocketConnectionState.Idle)
    override val connectionStateFlow: StateFlow<SocketConnectionState> = connectionState.asStateFlow()
    /**
     * OkHttp sends a ping every 3 seconds and fails the socket, which reaches the listener's
     * onFailure, if a pong does not come back in time.
     */
    internal val httpClient = OkHttpClient.Builder().pingInterval(3L, TimeUnit.SECONDS).addInterceptor(app.network.BackendRedirect).build()
    internal var webSocket: WebSocket? = null
    /**
     * With SupervisorJob, a failing reconnect coroutine does not cancel the others started in this
     * scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("SocketConnectionServiceImpl"))
    internal var reconnectAttempts = 0
    /**
     * A session registered twice is kept once, and iteration follows registration order.
     */
    internal val sessions = mutableSetOf<ChatSessionController>()
    internal var vpnConnected = false

    override fun connect(isVpnConnected: Boolean) {
        log("CustomTag: connect() called: isVpnConnected: $isVpnConnected")
        vpnConnected = isVpnConnected
        // Idle and Disconnected pass this check; a call while Connecting or Connected only updates
        // vpnConnected.
        if (connectionState.value is SocketConnectionState.Connecting || connectionState.value is SocketConnectionState.Connected) {
            AppLogger.log(TAG, "Already connected or connecting", "WARN")
            return
        }

        log("CustomTag: connect() after check!")
        reconnectAttempts = 0
        openSocket()
    }

    fun openSocket() {
        // Connecting is set before the socket is created, so a connect() that races with this one
        // returns early.
        connectionState.value = SocketConnectionState.Connecting
        val request = Request.Builder().url("wss://mcp.example/ws/voice").build()
        webSocket = httpClient.newWebSocket(request, ConnectionListener(this, 0))
    }

    fun handleMessage(text: String) {
        // Using gson
        val response = gson.fromJson(text, LLMResponse::class.java)
        // add metadata again!...
        response.metadata = response.metadata?.copy(summary = response.text)
        when (response.event) {
            "ready" -> {
                AppLogger.log(TAG, "Chat session ready", "SUCCESS")
                for (session in sessions) {
                    AppLogger.log("ChatSessionServiceImpl", "SOCKET SYSTEM READY", "INFO")
                    // Set session state to ready and process pending queries
                    session.connectionState.value = ChatConnectionState.Ready
                    // This copy of the queue is used only for the log line.
                    val queue = session.retryQueue.toList()
                    AppLogger.log("ChatSessionServiceImpl", "processPendingQueries() - failedQueriesQueue: $queue")
                    if (session.retryQueue.isNotEmpty()) {
                        session.scope.launch {
                            session.processPendingQueries()
                        }
                    }
                }
            }

            "close" -> {
                // connect() returns early while the state is Connecting or Connected, so this
                // opens a new socket only once the state is already Idle or Disconnected.
                connect(vpnConnected)
                AppLogger.log(TAG, "Server requested socket close", "WARN")
            }

            else -> {
                // Every other event, including a missing one, is sent to all sessions, each on its
                // own scope.
                for (session in sessions) {
                    session.scope.launch {
                        session.processLlmResponse(response)
                    }
                }
            }
        }
    }

    fun scheduleReconnect() {
        connectionState.value = SocketConnectionState.Disconnected
        reconnectAttempts++
        val delayMs = (1000L * 2.0.pow(minOf(reconnectAttempts, 10))).toLong().coerceAtMost(10000L)

        AppLogger.log(TAG, "Reconnecting in ${delayMs}ms... (attempt $reconnectAttempts)")
        scope.launch {
            delay(delayMs)
            // This goes straight to openSocket and bypasses connect()'s reset of the attempts; a
            // socket that connect() opened meanwhile (a query sent while down) is kept, not doubled.
            val state = connectionState.value
            if (state !is SocketConnectionState.Connecting && state !is SocketConnectionState.Connected) openSocket()
        }
    }

    override fun registerListener(session: ChatSessionController) {
        sessions.add(session)
    }

    /** Closes the socket with the reason "user", which the listener takes as no-reconnect. */
    override fun disconnect() {
        // Code 1000 is a normal closure; when no socket was ever opened, nothing happens.
        webSocket?.close(1000, "user")
    }

    override fun sendText(text: String): Boolean {
        AppLogger.log("SOCKET_OUTGOING", "Sending text: $text", "INFO")
        val socket = webSocket
        return if (socket != null) {
            // OkHttp returns false when it will not queue the message, for example once the socket
            // has started closing.
            socket.send(text)
        } else {
            AppLogger.log(TAG, "Cannot send message – WebSocket is null", "ERROR")
            false
        }
    }

    companion object {
        private const val TAG = "SocketConnectionServiceImpl"
    }
}
