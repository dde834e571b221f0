/*
 * Toggles text-to-speech for one chat message. While the chat view model is loading, a tap only
 * gives haptic feedback. Otherwise it stops speech if this message's utterance is active, or
 * starts speaking the message over the given index range.
 */
package app.adapters

import android.view.View
import app.ui.binding.ChatItemBinding
import com.mirera.domain.model.ChatMessage
import com.bumptech.glide.f_2

class ChatMessageClickListener2(
    private val viewModel: ChatMessageAdapter,
    private val message: ChatMessage,
    private val binding: ChatItemBinding,
    private val startIndex: Int,
    private val endIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        f_2.performHapticClick(view)
        if (viewModel.chatViewModel.isLoading.value == true) return
        // The check is keyed by message id, so tapping a second message starts it rather than
        // stopping the first.
        if (viewModel.ttsManager.isUtteranceActive(message.id)) {
            viewModel.stopSpeaking()
        } else {
            viewModel.startSpeaking(message.message, message.id, binding.ivTts, startIndex, endIndex)
        }
    }
}
