/*
 * Emits the message to eventFlow collectors; nothing is stored in a repository.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

internal suspend fun ChatViewModel.emitChatMessage(message: ChatMessage) {
    eventFlow.emit(message)
}
