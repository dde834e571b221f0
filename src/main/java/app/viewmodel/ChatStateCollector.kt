package app.viewmodel

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Mirrors flows into [ChatViewModel] state: mode 0 receives the message list and tracks whether a
 * typing or connecting placeholder is shown, any other mode copies a boolean flag.
 */
class ChatStateCollector(
    private val viewModel: ChatViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Mode 0 expects a List of ChatMessage; any other value type makes the unchecked cast
            // fail at use.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val messages = value as List<ChatMessage>
                // Either placeholder id marks the AI as typing; an empty list clears the flag.
                val hasPlaceholder = messages.any {
                    it.id == "typing_placeholder" || it.id == "connecting_vpn_placeholder"
                }
                viewModel._isAiTyping.update { hasPlaceholder }
            }
            else -> viewModel._isConnected.value = value as Boolean
        }
    }
}
