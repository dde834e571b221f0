/*
 * Bridges OkHttp WebSocket callbacks into one of two owning services, picked by `type`; a
 * mismatched owner fails with ClassCastException on the first callback. On open, both branches
 * reset the owner's reconnect counter and send a JSON "start" event built from a
 * StartSystemRequest; the voice branch also launches SessionStartSender once that send succeeds.
 * Incoming text goes to the owner's parser, and parse errors are logged rather than thrown. Close
 * and failure callbacks mark chat sessions not ready or tear down the voice session, then use the
 * close reason or error message to decide between reconnecting and staying down.
 */
package app.socket

import com.bumptech.glide.f_2
import app.logging.AppLogger
import app.vpn.VpnConnectionChecker
import app.voice.SessionStartSender
import app.voice.VoiceSessionService
import app.voice.VoiceState
import com.mirera.domain.model.socket.OutgoingEventRequest
import com.mirera.domain.model.socket.SocketConnectionState
import com.mirera.domain.model.socket.StartSystemRequest
import com.mirera.domain.model.socket.chat.ChatConnectionState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * `WebSocketListener` shared by the chat socket and the voice socket.
 *
 * [type] 0 forwards events to a [SocketConnectionServiceImpl]; any other
 * value forwards them to a [VoiceSessionService]. [owner] is that service.
 */
class ConnectionListener(
    val owner: Any,
    val type: Int,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        when (type) {
            0 -> {
                val service = owner as SocketConnectionServiceImpl
                // Resetting here means the next scheduleReconnect counts from 1 again, so its
                // first delay is back to 2000 ms.
                service.reconnectAttempts = 0
                // Connected is what makes connect() return early, and what the delayed task in
                // scheduleReconnect checks before opening another socket.
                service.connectionState.value = SocketConnectionState.Connected
                // The loop only logs; sessions are marked Ready later, in handleMessage, when the
                // server's "ready" event arrives.
                for (session in service.sessions) {
                    AppLogger.log("ChatSessionServiceImpl", "Connection established - starting chat session", "INFO")
                }
                AppLogger.log(
                    "SocketConnectionServiceImpl",
                    "subscription: ${if (service.preferences.isSubscriptionActive) "paid" else "free"} | vpnActive: ${service.vpnConnected}"
                )
                // The VPN flag is the value last passed to connect(), not a live check, unlike the
                // voice branch below.
                val startRequest = StartSystemRequest(
                    deviceId = f_2.getAndroidId(service.context),
                    subscription = if (service.preferences.isSubscriptionActive) "paid" else "free",
                    isVpnConnected = service.vpnConnected,
                    serverId = service.preferences.selectedServerId,
                    sampleRate = 16000,
                    encoding = "linear16",
                    language = "en-US",
                    voiceEnabled = false,
                )
                // Serialization and send errors are caught so onOpen does not throw into OkHttp; a
                // failed start is only logged and is not retried.
                try {
                    val event = OutgoingEventRequest(event = "start", payload = startRequest)
                    val json = service.gson.toJson(event)
                    // sendText writes to the service's stored webSocket field rather than the
                    // webSocket parameter of this callback.
                    val sent = service.sendText(json)
                    if (sent) {
                        AppLogger.log("SocketConnectionServiceImpl", "Chat initialization request sent successfully", "SUCCESS")
                    } else {
                        AppLogger.log("SocketConnectionServiceImpl", "Failed to send chat initialization request", "ERROR")
                    }
                } catch (e: Exception) {
                    AppLogger.log("SocketConnectionServiceImpl", "Error starting chat: ${e.message}", "ERROR")
                }
                AppLogger.log("SocketConnectionServiceImpl", "WebSocket connected", "SUCCESS")
            }

            else -> {
                val service = owner as VoiceSessionService
                AppLogger.log("VoiceSessionServiceImpl", "Connection established for voice service")
                val balanceType = if (service.preferences.isSubscriptionActive) "paid" else "free"
                // VpnConnectionChecker is queried separately for this log line and for the request
                // below, so the two values come from two calls.
                AppLogger.log("VoiceSessionServiceImpl", "subscription: $balanceType | vpnActive: ${VpnConnectionChecker.instance.isVpnConnected()}")
                // Reset reconnect attempts on successful connection
                service.reconnectAttempts = 0
                val startRequest = StartSystemRequest(
                    deviceId = f_2.getAndroidId(service.context),
                    subscription = if (service.preferences.isSubscriptionActive) "paid" else "free",
                    isVpnConnected = VpnConnectionChecker.instance.isVpnConnected(),
                    serverId = service.preferences.selectedServerId,
                    sampleRate = 16000,
                    encoding = "linear16",
                    language = "en-US",
                    voiceEnabled = false,
                )
                try {
                    val event = OutgoingEventRequest(event = "start", payload = startRequest)
                    val json = service.gson.toJson(event)
                    // The second argument is a label passed along with the text to the voice
                    // service's sendText.
                    val sent = service.sendText(json, "startSystem")
                    if (sent) {
                        AppLogger.log("VoiceSessionServiceImpl", "Chat initialization request sent successfully", "SUCCESS")
                        // SessionStartSender runs only after a successful send; it gets the same
                        // JSON string and runs on service.scope, with the quoted label handed to
                        // launchLogged.
                        service.launchLogged(
                            service.scope,
                            "sessionLoggingRepository.logVoiceMessage() - START_SYSTEM",
                        ) { SessionStartSender(service, json).run() }
                    } else {
                        AppLogger.log("VoiceSessionServiceImpl", "Failed to send chat initialization request", "ERROR")
                    }
                } catch (e: Exception) {
                    AppLogger.log("VoiceSessionServiceImpl", "Error starting chat: ${e.message}", "ERROR")
                }
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        when (type) {
            0 -> {
                val service = owner as SocketConnectionServiceImpl
                // Any exception from handleMessage, whether from Gson parsing or from dispatching,
                // is caught and logged at WARN along with the raw frame, so it does not leave
                // onMessage.
                try {
                    service.handleMessage(text)
                } catch (e: Exception) {
                    AppLogger.log("SocketConnectionServiceImpl", "Failed to parse JSON: $text (${e.message})", "WARN")
                }
            }

            else -> {
                val service = owner as VoiceSessionService
                try {
                    // Errors thrown while processing voice frames are handled the same way: they
                    // are logged with the raw text and go no further.
                    service.processSocketResponse(text)
                } catch (e: Exception) {
                    AppLogger.log("VoiceSessionServiceImpl", "Failed to parse JSON: $text (${e.message})", "WARN")
                }
            }
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        when (type) {
            0 -> {
                val service = owner as SocketConnectionServiceImpl
                AppLogger.log("SocketConnectionServiceImpl", "handleWebSocketOnClosing(): WebSocket closing: $code $reason", "WARN")
                // Setting Disconnected while still closing lets a connect() call open a new socket
                // before onClosed arrives.
                service.connectionState.value = SocketConnectionState.Disconnected
                for (session in service.sessions) {
                    AppLogger.log("ChatSessionServiceImpl", "Connection closing - updating session state", "INFO")
                }
                // OkHttp does not answer the peer's close frame: answering it completes the close,
                // so onClosed follows and schedules the reconnect.
                webSocket.close(code, null)
            }

            else -> {
                val service = owner as VoiceSessionService
                AppLogger.log("VoiceSessionServiceImpl", "handleWebSocketOnClosing(): WebSocket closing: $code $reason", "WARN")
                AppLogger.log("VoiceSessionServiceImpl", "Connection closing for voice service")
                // The voice branch drops to Idle and cleans up as soon as closing starts; whether
                // to reconnect is left to onClosed.
                service.mutableVoiceState.value = VoiceState.Idle
                service.cleanupVoiceSession("handleWebSocketOnClosing()")
            }
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        when (type) {
            0 -> {
                val service = owner as SocketConnectionServiceImpl
                AppLogger.log("SocketConnectionServiceImpl", "handleWebSocketOnClosed(): WebSocket closed: $code $reason", "WARN")

                // Update all sessions when connection closes
                for (session in service.sessions) {
                    AppLogger.log("ChatSessionServiceImpl", "Connection closed - updating session state", "INFO")
                    // Each session goes back to NotReady, so it waits for the next "ready" event,
                    // which marks it Ready again.
                    session.connectionState.value = ChatConnectionState.NotReady
                    session.cancelTimeoutMonitor()

                    //  Save interrupted in-flight query and retry after reconnect!...
                    if (session.retryQueue.isNotEmpty()) {
                        AppLogger.log("ChatSessionServiceImpl", "Saving interrupted in-flight query: Retrying previous query!...")
                        session.scope.launch {
                            session.processPendingQueries()
                        }
                    }
                }

                // Only the reason "user", which disconnect() sends, skips the reconnect; "normal"
                // and every other reason go to scheduleReconnect.
                when (reason) {
                    "normal" -> {
                        service.scheduleReconnect()
                    }

                    "user" -> {
                        AppLogger.log("SocketConnectionServiceImpl", "User initiated disconnect. No reconnect will be attempted.", "INFO")
                        service.connectionState.value = SocketConnectionState.Disconnected
                    }

                    else -> {
                        service.scheduleReconnect()
                    }
                }
            }

            else -> {
                val service = owner as VoiceSessionService
                AppLogger.log("VoiceSessionServiceImpl", "handleWebSocketOnClosed(): WebSocket closed: $code $reason", "WARN")
                AppLogger.log("VoiceSessionServiceImpl", "Connection closed for voice service", "ERROR")
                when (reason) {
                    "normal" -> {
                        // Normal close - attempt reconnection
                        service.scheduleReconnect("handleWebSocketOnClosed() - Normal close")
                    }

                    "user" -> {
                        // Manual disconnect - don't reconnect
                        AppLogger.log("VoiceSessionServiceImpl", "User initiated disconnect. No reconnect will be attempted.", "INFO")
                        service.mutableVoiceState.value = VoiceState.Idle
                        // Cancelling the Job in service.scope, if it has one, stops its running
                        // coroutines and cancels anything launched there later.
                        service.scope.coroutineContext.cancel()
                    }

                    else -> {
                        // Abnormal close - attempt reconnection
                        service.scheduleReconnect("handleWebSocketOnClosed() - Abnormal close")
                    }
                }
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
        when (type) {
            0 -> {
                val service = owner as SocketConnectionServiceImpl
                AppLogger.log("SocketConnectionServiceImpl", "WebSocket error: ${throwable.message}", "ERROR")
                service.connectionState.value = SocketConnectionState.Disconnected

                // Update all sessions when connection fails
                for (session in service.sessions) {
                    // A Throwable with a null message is logged as "Unknown error".
                    val errorMessage = throwable.message ?: "Unknown error"
                    AppLogger.log("ChatSessionServiceImpl", "Connection failed: $errorMessage", "ERROR")
                    session.connectionState.value = ChatConnectionState.NotReady
                    session.cancelTimeoutMonitor()

                    //  Save interrupted in-flight query: Retrying previous query!...
                    if (session.retryQueue.isNotEmpty()) {
                        AppLogger.log("ChatSessionServiceImpl", "Saving interrupted in-flight query: Retrying previous query!...")
                        session.scope.launch {
                            session.processPendingQueries()
                        }
                    }
                }

                // A chat failure always reconnects, whatever the cause, unlike onClosed, which
                // checks the reason.
                service.scheduleReconnect()
            }

            else -> {
                val service = owner as VoiceSessionService
                // The log gathers the message, the cause, the full stack trace and the HTTP
                // response; the response fields print as null when the failure came with no
                // response.
                val logMessage = StringBuilder()
                    .append("WebSocket error: message - ${throwable.message}")
                    .append(" - cause - ${throwable.cause?.message}")
                    .append(" - stacktrace - ${throwable.stackTraceToString()}")
                    .append(" - response code - ${response?.code}")
                    .append(" response message - ${response?.message}")
                    .toString()
                AppLogger.log("VoiceSessionServiceImpl", logMessage, "ERROR")
                service.enableVoicePending = true
                service.mutableVoiceState.value = VoiceState.Idle
                // Voice state goes to Idle and the session is cleaned up before the reconnect
                // decision, on every failure.
                service.cleanupVoiceSession("handleWebSocketOnFailure()")

                // Only a message equal to "closed", ignoring case, skips the reconnect; a null
                // message compares as not equal, so it reconnects.
                if (throwable.message?.equals("closed", ignoreCase = true) == true) {
                    AppLogger.log("VoiceSessionServiceImpl", "WebSocket closed by user don't connect!", "INFO")
                } else {
                    service.scheduleReconnect("handleWebSocketOnClosed() - Abnormal close")
                }
            }
        }
    }
}
