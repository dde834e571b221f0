/*
 * Emits the given chat message into eventFlow, so it must run inside a coroutine.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage

private suspend fun ChatViewModel.emitChatMessageSuspend(message: ChatMessage) {
    eventFlow.emit(message)
}
