/*
 * Deletes the given messages from messageRepository in a single call.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

private suspend fun ChatViewModel.sendMessageBatch(messages: ArrayList<ChatMessage>) {
    messageRepository.deleteMessages(messages)
}
