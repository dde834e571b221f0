/*
 * Groups the three socket services so callers reach them through one object. Only disconnect is
 * handled here, by delegating to the connection.
 */
package socketrepo

import socketcontracts.ChatSessionListener
import socketcontracts.SocketConnectionService
import socketcontracts.VoiceSessionListener

/** Holds the chat socket and the chat and voice sessions that run over it. */
class SocketRepository(
    val socketConnectionService: SocketConnectionService,
    val chatSessionService: ChatSessionListener,
    val voiceSessionService: VoiceSessionListener
) {
    /** Closes the chat socket as a user disconnect, so no reconnect follows. */
    fun disconnect() {
        // The chat and voice sessions are not reset by this call.
        socketConnectionService.disconnect()
    }
}
