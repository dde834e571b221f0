/*
 * Rewrites the existing welcome message with the current device name. It saves the message through
 * the repository, replaces it in the view model's list and then logs the change.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class WelcomeNameUpdater(private val viewModel: ChatViewModel, private val deviceName: String) {
    suspend fun update(viewModelScope: CoroutineScope) {
        val welcomeMessages = viewModel.messagesState.value.filter {
            it.isWelcomeMessage && it.message.contains("Hey, your nick name is")
        }
        // No welcome message is ever created here. When several messages match, only the first is
        // rewritten.
        if (welcomeMessages.isEmpty()) return

        // ✅ Update the existing welcome message instead of adding a new one
        val updatedWelcomeMessage = welcomeMessages.first().copy(
            message = "Hey, your nick name is " +
                if (deviceName.isNotEmpty()) " $deviceName" else "[Device Name]!",
        )

        viewModel.repository.saveMessage(updatedWelcomeMessage)
        viewModel.replaceMessageInList(updatedWelcomeMessage)

        Logger.debug(
            viewModelScope,
            "Mirera/ui/ChatViewModel Updated welcome message with new user name: $deviceName"
        )
    }
}
