/*
 * One socket carries many chat sessions, which register to receive its traffic.
 */
package socketcontracts

import com.mirera.domain.model.socket.SocketConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The chat WebSocket shared by the chat sessions registered on it. */
interface SocketConnectionService {
    /**
     * The connection state is exposed both as a mutable flow and as a read-only view.
     */
    val connectionState: MutableStateFlow<SocketConnectionState>
    val connectionStateFlow: StateFlow<SocketConnectionState>

    /**
     * The caller passes the VPN state in on each connect.
     */
    fun connect(isVpnConnected: Boolean)

    fun disconnect()

    /**
     * Reports whether the text was handed to the socket.
     */
    fun sendText(text: String): Boolean

    fun registerListener(session: ChatSessionController)
}
