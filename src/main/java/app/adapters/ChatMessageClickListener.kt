package app.adapters

import android.view.View
import com.mirera.domain.model.ChatMessage

/**
 * Click listener wrapper for chat message actions
 */
class ChatMessageClickListener(
    val fragment: ChatFragment2,
    val message: ChatMessage,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        com.bumptech.glide.ViewHelpers.applyClickEffect(view)
        // 0 deletes a message pair, 1 follows the security-message link, and any other value
        // dismisses the security message.
        when (type) {
            0 -> {
                // Delete the message pair
                if (!fragment.chatViewModel.isLoading.flow.value) {
                    fragment.stopSpeaking()
                    // The welcome message can never be deleted this way.
                    if (!message.isWelcomeMessage()) {
                        fragment.chatViewModel.deleteMessagePair(message)

                        // Deleting a pair also clears the stored store link and the pending
                        // download placeholder.
                        fragment.chatViewModel.clearPlayStoreUrl()
                        // Remove the pending download placeholder
                        fragment.chatViewModel.removeDownloadPlaceholder()
                    }
                }
            }
            1 -> {
                // Invoke the link callback for security messages
                if (!fragment.chatViewModel.isLoading.flow.value) {
                    fragment.stopSpeaking()
                    // The link callback is optional. Nothing happens when it is null or the
                    // message is not a security message.
                    if (message.isSecurityMessage()) {
                        fragment.linkClickListener?.invoke()
                    }
                }
            }
            else -> {
                // Dismiss the security message and point to Settings for the Silent Alarm
                if (!fragment.chatViewModel.isLoading.flow.value) {
                    // Delete the security message pair
                    if (message.isSecurityMessage()) {
                        // Unlike type 0, this does not stop speech or clear the link and download
                        // placeholder.
                        fragment.chatViewModel.deleteMessagePair(message)
                        com.bumptech.glide.ViewHelpers.showToast(fragment.context, "You can set up the Silent Alarm later from Settings")
                    }
                }
            }
        }
    }
}
