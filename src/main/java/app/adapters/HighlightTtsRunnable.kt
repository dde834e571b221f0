/*
 * Deferred task that starts speech for a message once its row exists, writing to that row's ivTts
 * view.
 */
package app.adapters

import androidx.recyclerview.widget.RecyclerView
import com.mirera.domain.model.ChatMessage

class HighlightTtsRunnable(
    private val recyclerView: RecyclerView?,
    private val position: Int,
    private val viewModel: ChatMessageAdapter,
    private val message: ChatMessage,
    private val startIndex: Int,
    private val endIndex: Int
) : Runnable {
    override fun run() {
        // A null recyclerView, an off-screen position or a holder that is not a BindingViewHolder
        // all give null, and then nothing is spoken.
        val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? BindingViewHolder
        holder?.let {
            val tvMessage = it.binding.ivTts
            viewModel.startSpeaking(message.message, message.id, tvMessage, startIndex, endIndex)
        }
    }

}
