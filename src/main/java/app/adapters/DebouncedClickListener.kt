/*
 * Sends a fixed message as if it had been typed when its view is tapped: the message is added to
 * the chat list, the chat scrolls to the last row, then the message is sent through the server
 * view model.
 */
package app.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.MessageInputType
import com.mirera.vgep.R

class DebouncedClickListener(
    private val viewModel: ChatFragment2,
    private val message: String
) : View.OnClickListener {

    /**
     * Zero until the first accepted tap; each listener instance keeps its own time, so taps on
     * views with separate listeners are not debounced together.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val activity = viewModel.hostActivity

        val chatViewModel = viewModel.chatViewModel


        val now = System.currentTimeMillis()
        // Ignore taps within a second of the last one and while a reply is loading
        if (now - lastClickTime > 1000 && !chatViewModel.isLoading.value) {
            lastClickTime = now

            val inputType = MessageInputType.KEYBOARD
            chatViewModel.addUserMessage(message, false, inputType)
            // Scrolls to size minus one after the add, so the new user message is in view; nothing
            // scrolls if no view with id rvChat is found.
            activity.findViewById<RecyclerView>(R.id.rvChat)?.scrollToPosition(
                chatViewModel.messagesFlow.value.size - 1
            )

            chatViewModel.sendMessage(message, viewModel.serverViewModel, activity, inputType)
        }
    }
}
