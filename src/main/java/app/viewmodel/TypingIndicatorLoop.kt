/*
 * Cycles the typing placeholder in the chat list through three localized loading texts, one every
 * two seconds. It stops when the last text has been shown or the placeholder is gone, by
 * cancelling the given scope. The position in the cycle is kept in the view model's adCycleCount,
 * so it carries over between runs.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.R
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

internal suspend fun ChatViewModel.typingIndicatorLoop(scope: kotlinx.coroutines.CoroutineScope) {
    val delayDuration = 2000L
    while (scope.isActive) {
        val context = localizedContext()
        val currentMessages =
            listOf(
                context.getString(R.string.chat_loading_sending),
                context.getString(R.string.chat_loading_thinking),
                context.getString(R.string.chat_loading_finalizing)
            )
        kotlinx.coroutines.delay(delayDuration)

        // Find typing placeholder by ID, not by position
        fun findTypingIndex(): Int = messagesFlow.value.indexOfFirst { it.id == "typing_placeholder" }

        var stopCycling = false
        // The placeholder is looked up after the delay, by ID, because the list may have changed
        // while this coroutine was waiting.
        var index = findTypingIndex()
        if (index != -1) {
            // With three texts and adCycleCount starting at 0, the passes show indices 0, 1 and 2.
            // After index 2 the counter resets and the loop stops, about six seconds in.
            val messageIndex = adCycleCount % currentMessages.size
            val loadingText = currentMessages[messageIndex]
            val loadingMessage = ChatMessage(loadingText, false, id = "typing_placeholder")
            replaceMessageAt(index, loadingMessage)
            if (messageIndex == currentMessages.size - 1) {
                adCycleCount = 0
                // The last loading text has been shown; stop after this update
                stopCycling = true
            } else {
                adCycleCount++
            }
            android.util.Log.d("Sampleapp/ui/ChatViewModel", "Updated typing message: ${loadingMessage.message}, listSize=${messagesFlow.value.size}, index=$index, loadingMessageIndex=${adCycleCount}")
        } else {
            // not found - stop
            stopCycling = true
        }
        if (stopCycling) {
            scope.cancel()
        }
    }
}
