/*
 * Clears a chat but keeps its welcome messages. It deletes every non-welcome message id from the
 * repository, then cuts the in-memory list down to welcome messages. Last, it resets the view
 * model's pending-reply, regenerate and server fields, cancelling any running regenerate or server
 * job.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

class ClearChatJob(
    private val viewModel: ChatViewModel
) {
    suspend fun run() {
        val allMessages = viewModel.repository.fetchMessages()
        val list = allMessages.filter { !it.isWelcomeMessage }
        val idsToDelete = ArrayList(list.map { it.id })
        // Skips the repository call when only welcome messages exist.
        if (idsToDelete.isNotEmpty()) {
            viewModel.repository.deleteMessages(idsToDelete)
        }
        val _uiState = viewModel._messages
        var oldValue: List<ChatMessage>
        var newValue: List<ChatMessage>
        // Retries until no concurrent update slips in between the read and the write.
        do {
            oldValue = _uiState.value
            newValue = oldValue.filter { it.isWelcomeMessage }
        } while (!_uiState.compareAndSet(oldValue, newValue))
        viewModel.pendingBotMessage = null
        viewModel.isRegenerating = false
        viewModel.regenerateMessageId = null
        viewModel.regenerateIndex = -1
        viewModel.regenerateJob?.cancel()
        viewModel.regenerateJob = null
        viewModel.connectingCycleCount = 0
        viewModel.serverJob?.cancel()
        viewModel.serverJob = null
        viewModel.serverCycleCount = 0
    }
}
