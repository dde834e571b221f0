/*
 * Stores the bot reply in the repository first, then emits it on eventFlow.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

internal suspend fun ChatViewModel.deliverBotReply(botResponse: ChatMessage) {
    addMessageToRepository(botResponse,"deliverBotReply else")
    eventFlow.emit(botResponse)
}
