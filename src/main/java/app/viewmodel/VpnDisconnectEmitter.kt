/*
 * Passes the held chat message to the view model's addMessageToRepository with
 * "handleVpnDisconnect" as the second argument and leaves the scope unused.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class VpnDisconnectEmitter(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.addMessageToRepository(message, "handleVpnDisconnect")
    }
}
