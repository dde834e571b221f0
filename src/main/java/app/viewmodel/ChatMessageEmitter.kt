/*
 * Suspending block that, when run in a coroutine, emits one chat message into the view model's
 * event flow.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class ChatMessageAddedEvent(
    private val viewModel: ChatViewModel,
    val message: ChatMessage
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		this.viewModel.eventFlow.emit(this.message)
	}
}
