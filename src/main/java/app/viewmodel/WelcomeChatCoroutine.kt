/*
 * Fills the chat on start: stored messages are shown as they are, and only when none exist are two
 * welcome messages built, each saved to the repository and then added to the visible list.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class WelcomeChatCoroutine(private val chat: ChatViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val messages: List<ChatMessage> = chat.repository.loadStoredMessages()
        if (!messages.isEmpty()) {
            chat._messages.value = messages
        } else {
            var nickName: String? = chat.sharedPreferenceManager.getUserName()
            // A missing or empty saved name is replaced with the device name and saved, so later
            // runs reuse it.
            if (nickName == null || nickName.isEmpty()) {
                nickName = com.bumptech.glide.f_2.getDeviceName()
                chat.sharedPreferenceManager.setUserName(nickName)
            }
            // Falls back to placeholder text if the name is still empty.
            val text: String = "Hey, your nick name is " +
                if (nickName.length > 0) " " + nickName else "[Device Name]!"
            var cm: ChatMessage = ChatMessage(text, false, isWelcomeMessage = true)
            chat.addMessageToRepository(cm, "init 1")
            chat.addMessageToList(cm)
            cm = ChatMessage("Want to change it? Just say <font color=\"#0EB7FF\">\"Change my Nick name to...\"</font> and I'll remember it! \uD83D\uDE0A", false, isWelcomeMessage = true)
            chat.addMessageToRepository(cm, "init 2")
            chat.addMessageToList(cm)
        }
    }
}
