/*
 * Saves a chat message under the label onVpnOperationError 1 without emitting it on the event
 * flow.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class VpnErrorCoroutine(private val chat: ChatViewModel, private val message: ChatMessage) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        chat.addMessageToRepository(message, "onVpnOperationError 1")
    }
}
