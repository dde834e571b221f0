/*
 * Removes one bot message, and the user message directly before it when there is one. The removal
 * happens first in the shared message list and then in the repository, and each step is logged
 * through the scope. The message is looked up by id in the current list snapshot, so a message
 * missing from that list is deleted nowhere.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class DeleteBotMessageJob(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) {
    suspend fun run(scope: CoroutineScope) {
        val currentMessages = viewModel.messagesFlow.value
        val botMessageIndex = currentMessages.indexOfFirst { it.id == message.id }
        val idsToDelete: MutableList<String> = mutableListOf<String>()
        if (botMessageIndex != -1) {
            val botMessage = currentMessages[botMessageIndex]
            idsToDelete.add(botMessage.id)
            val logDeleteBot = botMessage.message.take(30)
            com.bumptech.glide.f_2.logDebug(
                scope,
                    "Mirera/ui/ChatViewModel Found bot message to delete at index " + botMessageIndex + ", message: " + logDeleteBot + "..."
            )
            // Only the direct predecessor can be paired, and only if it is a user message. For
            // example, with [user A, bot B], deleting B at index 1 also takes A at index 0, while
            // a bot message at index 0 has no pair.
            val userMessageIndex = botMessageIndex - 1
            if (userMessageIndex >= 0 && currentMessages[userMessageIndex].isUser) {
                val userMessage = currentMessages[userMessageIndex]
                idsToDelete.add(userMessage.id)
                com.bumptech.glide.f_2.logDebug(
                    scope,
                    "Mirera/ui/ChatViewModel Also removing paired user message with ID: " + userMessage.id + ", message: " + userMessage.message.take(
                        30
                    ) + "..."
                )
            }
            val _uiState = viewModel._messages
            var oldValue: List<ChatMessage>
            var newValue: List<ChatMessage>
            // The filter runs again on the latest value on each retry, so messages added
            // concurrently are kept and only the collected ids are dropped.
            do {
                oldValue = _uiState.value
                newValue = oldValue.filter { !idsToDelete.contains(it.id) }
            } while (!_uiState.compareAndSet(oldValue, newValue))
            com.bumptech.glide.f_2.logDebug(
                scope,
                "Mirera/ui/ChatViewModel Removed " + idsToDelete.size + " messages from UI list"
            )
        } else {
            com.bumptech.glide.f_2.logDebug(
                scope,
                "Mirera/ui/ChatViewModel Could not find message with ID " + message.id + " in the current list"
            )
        }
        // The list is empty here only when the id was not found.
        if (idsToDelete.isEmpty()) return
        viewModel.repository.deleteMessages(ArrayList(idsToDelete))
        com.bumptech.glide.f_2.logDebug(
            scope,
                "Mirera/ui/ChatViewModel Deleted " + idsToDelete.size + " messages from repository"
        )
    }
}
