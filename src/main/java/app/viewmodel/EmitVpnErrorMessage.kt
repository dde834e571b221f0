/*
 * Sends one VPN error chat message to the view model's event flow, then stores that message
 * through the repository.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

internal class EmitVpnErrorMessage(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage,
) {
    suspend operator fun invoke() {
        viewModel.eventFlow.emit(message)
        viewModel.addMessageToRepository(message, "onVpnOperationError 2")
    }
}
