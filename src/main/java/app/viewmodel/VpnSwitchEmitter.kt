/*
 * Stores a chat message through the view model with a fixed label, then emits that same message on
 * the event flow, always in this order.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class VpnSwitchEmitter(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.addMessageToRepository(message, "handleVpnServerSwitch 1")
        viewModel.eventFlow.emit(message)
    }
}
