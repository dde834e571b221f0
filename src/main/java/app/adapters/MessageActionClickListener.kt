/*
 * Handles the copy and share buttons of a chat message. Both paths give haptic feedback first and
 * then stop while the chat view model reports loading. Action 0 copies the message's plain text to
 * the clipboard and shows a toast. Any other action stops speech and opens a share chooser with
 * the same text.
 */
package app.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.R
import com.bumptech.glide.f_2

class MessageActionClickListener(
    private val viewModel: ChatMessageAdapter,
    private val holder: BindingViewHolder,
    private val message: ChatMessage,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                f_2.performHapticClick(v)
                if (viewModel.chatViewModel.isLoading.value == true) return
                val ctx = holder.itemView.context
                // Copy and share both build their text with ChatMessageAdapter.buildPlainText, so
                // the copied and shared text are identical.
                val copyText = ChatMessageAdapter.buildPlainText(message)
                // The clipboard service is looked up by its string name and cast; the result is
                // used without a null check.
                val clipboard = ctx.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("response", copyText))
                Toast.makeText(ctx, ctx.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
            }
            else -> {
                f_2.performHapticClick(v)
                if (viewModel.chatViewModel.isLoading.value == true) return
                // Only the share path stops speech before leaving for the chooser; the copy path
                // leaves any active utterance running.
                viewModel.stopSpeaking()
                val ctx = holder.itemView.context
                val shareText = ChatMessageAdapter.buildPlainText(message)
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
                // Wrapping the send intent in a chooser shows the app picker every time, with
                // share_via as its title.
                ctx.startActivity(Intent.createChooser(sendIntent, ctx.getString(R.string.share_via)))
            }
        }
    }
}
