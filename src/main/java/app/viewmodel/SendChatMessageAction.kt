/*
 * Emits one chat message to the chat view model's event flow.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

class SendChatMessageAction(private val chatViewModel: ChatViewModel, private val message: ChatMessage) {
    suspend fun run() = chatViewModel.eventFlow.emit(message)
}
