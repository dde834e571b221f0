/*
 * Handles clicks on the chat download prompt. Action 0 posts the view model's Play Store URL to
 * pendingErrorState and logs it. Any other action clears that URL and removes the download
 * placeholder.
 */
package app.adapters

import android.view.View
import com.bumptech.glide.f_2

class ChatActionClickListener(
    private val chatController: ChatMessageAdapter,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                f_2.performHapticClick(v)
                val vm = chatController.chatViewModel
                vm.pendingErrorState.post(vm.playStoreUrl)
                f_2.logDebug(vm, "Northwind/ui/ChatViewModel Notifying download link: Play Store=${vm.playStoreUrl}")
            }
            else -> {
                f_2.performHapticClick(v)
                chatController.chatViewModel.clearPlayStoreUrl()
                chatController.chatViewModel.removeDownloadPlaceholder()
            }
        }
    }
}
