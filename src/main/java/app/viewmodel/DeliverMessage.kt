/*
 * Emits a chat message on eventFlow without storing it anywhere.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

private suspend fun ChatViewModel.deliverMessage(chatMessage: ChatMessage) {
    eventFlow.emit(chatMessage)
}
