/*
 * Puts a bot reply at a given slot of the message list. An index at or past the list's end appends
 * the message to both the list and the repository; for example, index 3 with three messages
 * appends. A smaller index replaces the message at that slot and saves it.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

class DeliverBotReplyJob(
    private val replyIndex: Int,
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) {
    suspend fun run() {
        val messagesList = viewModel.messagesFlow.value
        val replyIndex = replyIndex
        if (replyIndex >= messagesList.size) {
            viewModel.addMessageToList(this@DeliverBotReplyJob.message)
            viewModel.addMessageToRepository(this@DeliverBotReplyJob.message, "deliverBotReply if")
        } else {
            viewModel.replaceMessageAt(replyIndex, this@DeliverBotReplyJob.message)
            viewModel.repository.saveMessage(this@DeliverBotReplyJob.message)
        }
    }
}
