/*
 * Saves a chat message with the label onErrorReceived, then emits it on the chat event flow, so
 * storage comes before emission.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class ErrorReceivedCoroutine(private val chat: ChatViewModel, private val message: ChatMessage) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        chat.addMessageToRepository(message, "onErrorReceived")
        chat.eventFlow.emit(message)
    }
}
