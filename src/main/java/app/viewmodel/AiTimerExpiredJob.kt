/*
 * Coroutine block that, when launched, passes its message to the view model's timeout handling
 * tagged "onAiTimerExpired".
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.CoroutineScope

class AiTimerExpiredJob(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.handleMessageTimeout(message, "onAiTimerExpired")
    }
}
