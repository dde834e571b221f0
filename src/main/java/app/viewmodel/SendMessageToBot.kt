/*
 * Stores the user's message in the repository, then emits it on eventFlow.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

internal suspend fun ChatViewModel.sendMessageToBot(userMessage: ChatMessage) {
    addMessageToRepository(userMessage, "sendMessageToBot")
    eventFlow.emit(userMessage)
}
