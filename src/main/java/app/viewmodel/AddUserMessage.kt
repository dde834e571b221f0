/*
 * Stores one chat message through the view model's repository call, tagging the call with the text
 * addUserMessage.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

internal class AddUserMessage(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage,
) {
    suspend operator fun invoke() {
        viewModel.addMessageToRepository(message, "addUserMessage")
    }
}
