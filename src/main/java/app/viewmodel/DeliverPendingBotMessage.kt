/*
 * Hands a chat message to addMessageToRepository, tagged with a fixed caller label.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

internal suspend fun ChatViewModel.deliverBotMessage(message: ChatMessage) {
    addMessageToRepository(message, "deliverPendingBotMessage")
}
