/*
 * The events carrying data are data classes and compare by value; the four Retry events each carry
 * only the query or message text given to them.
 */
package app.fraud

import com.mirera.domain.model.ChatMessage

/** One-off events that [ChatMessageUseCase] sends to the chat screen. */
sealed class ChatMessageEvent {
    /** A tool action failed; [message] is the error text shown in the chat. */
    data class Error(val message: String) : ChatMessageEvent()

    /** The bot asked to disconnect the VPN; [message] is its reply with the current server. */
    data class DisconnectVpnRequested(val message: ChatMessage) : ChatMessageEvent()

    /** Scroll so the message at [position] (counted from the end, -1 for none) is visible. */
    data class ScrollToTimestamp(val position: Int) : ChatMessageEvent()

    /**
     * Carries no data and is a single shared instance, so every ClearInput equals every other, and
     * the same holds for ClearOutput.
     */
    object ClearInput : ChatMessageEvent()

    object ClearOutput : ChatMessageEvent()

    /** The bot offered to open the app behind [url] (a Play Store link). */
    data class ProceedToOpenApp(val url: String) : ChatMessageEvent()

    data class RetryStateResetFailed(val query: String) : ChatMessageEvent()

    data class RetryConnectionRestored(val message: String) : ChatMessageEvent()

    data class RetryQueued(val query: String) : ChatMessageEvent()

    data class RetryStateResetSuccess(val query: String) : ChatMessageEvent()
}
