/*
 * Emits the one held chat message to the view model's event flow on request.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

class ChatMessageEmitter2(private val viewModel: ChatViewModel, private val message: ChatMessage) {
    suspend fun emitMessage() {
        viewModel.eventFlow.emit(message)
    }
}
