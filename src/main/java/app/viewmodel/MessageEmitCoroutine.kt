/*
 * Emits one chat message on the chat view model's event flow without adding it to the repository.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class MessageEmitCoroutine(private val chat: ChatViewModel, private val message: ChatMessage) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        chat.eventFlow.emit(message)
    }
}
