package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/** Watches the chat messages for as long as the scope lives. */
class ChatMessagesCollectorJob(
    private val viewModel: ChatViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * collect suspends until the scope is cancelled, so this job never finishes by itself.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.messages.collect(ChatStateCollector(viewModel, 0))
    }
}
