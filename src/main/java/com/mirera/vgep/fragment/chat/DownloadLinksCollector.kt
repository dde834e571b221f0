/*
 * Reacts to each value of the view model's session start flow by deciding whether to add a
 * download prompt to the chat. The Long value itself is never read, because each emission only
 * triggers a check of playStoreUrl and its consumed flag. The prompt is then added to the message
 * list, and confirmation processing starts in the view model's scope.
 */
package com.mirera.vgep.fragment.chat

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import utils.isAppInstalled

// Adds a one-time prompt asking to open or install the app behind the stored download link.
internal class DownloadLinksCollector(
    private val fragment: ChatFragment,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // When the fragment is not added, is detached or is hidden, nothing is consumed, so a
        // later emission can still show the prompt.
        if (!fragment.isAdded || fragment.isDetached || !fragment.isVisible) return
        val viewModel = fragment.chatViewModel
        if (viewModel.playStoreUrl.isNullOrBlank() || viewModel.playStoreUrlConsumed) {
            if (viewModel.playStoreUrl.isNullOrBlank()) {
                Log.d(
                    "Mirera/ui/ChatViewModel",
                    "Download links flow active but no valid download links found, resetting flow"
                )
                viewModel.clearPlayStoreUrl()
            }
            return
        }
        // The flag is set before the message is built, so a repeated emission for the same link
        // takes the early return and adds no second prompt.
        viewModel.playStoreUrlConsumed = true
        val context = viewModel.localizedContext()
        val buttonText = if (viewModel.playStoreUrl != null) {
            if (viewModel.application().isAppInstalled(viewModel.playStoreUrl ?: "")) {
                context.getString(R.string.open_app_question)
            } else {
                context.getString(R.string.install_app_question)
            }
        } else {
            context.getString(R.string.install_app_question)
        }
        val tempMessage = ChatMessage(
            message = buttonText,
            isUser = false,
            id = "downloader_links_placeholder",
        )
        viewModel.addMessageToList(tempMessage)
        Log.d(
            "Mirera/ui/ChatViewModel",
            "Added temporary download confirmation message: ${tempMessage.message}, id=${tempMessage.id}, listSize=${viewModel.messagesFlow.value.size}",
        )
        viewModel.viewModelScope.launch {
            viewModel.processDownloadConfirmation(tempMessage)
        }
    }
}
