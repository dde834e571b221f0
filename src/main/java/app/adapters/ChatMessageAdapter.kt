/*
 * Keeps its own mutable copy of the messages, which updateMessages replaces as a whole while
 * DiffUtil works out row changes from ids and equality. Binding turns each message into one
 * inflated row. Bot text is parsed as HTML, user text is shown as written, and only real bot
 * replies get the action bar. Speech goes through the shared TextToSpeechManager, which learns on
 * every bind which icon belongs to which message id. startSpeaking always stops any current
 * utterance before speaking.
 */
package app.adapters

import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemBinding
import app.viewmodel.ChatViewModel
import app.viewmodel.ServerViewModel
import app.vpn.TextToSpeechManager
import com.mirera.domain.model.ChatMessage

/**
 * Rows of the AI chat: user messages on the right, bot replies on the left with read-aloud, copy
 * and share actions; placeholders (typing, connecting, download prompt) show their text only.
 */
class ChatMessageAdapter(
    val activity: FragmentActivity,
    val chatViewModel: ChatViewModel,
    val serverViewModel: ServerViewModel,
    val ttsManager: TextToSpeechManager,
) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Backing list for all rows; changing it outside updateMessages leaves the RecyclerView
     * without change notifications.
     */
    val messages = mutableListOf<ChatMessage>()

    /** Opens a link found in a reply; set by the chat screen. */
    var onLinkClick: ((String) -> Any?)? = null

    fun updateMessages(newMessages: List<ChatMessage>) {
        val old = messages.toList()
        // Rows count as the same item when their ids match and as unchanged when they are equal,
        // so an edited message keeps its row and is only rebound.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newMessages.size
            override fun areItemsTheSame(o: Int, n: Int) = old[o].id == newMessages[n].id
            override fun areContentsTheSame(o: Int, n: Int) = old[o] == newMessages[n]
        })
        // The list is swapped before dispatching, so any rebinding triggered by the updates reads
        // the new messages.
        messages.clear()
        messages.addAll(newMessages)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val message = messages[position]
        val binding = holder.binding
        // Bot replies are parsed as HTML in legacy mode, so their markup renders styled; user text
        // is shown literally.
        binding.tvMessage.text = if (message.isUser) message.message else Html.fromHtml(message.message, Html.FROM_HTML_MODE_LEGACY)
        binding.root.gravity = if (message.isUser) Gravity.END else Gravity.START
        (binding.tvMessage.layoutParams as LinearLayout.LayoutParams).gravity = binding.root.gravity
        binding.tvMessage.setTextColor(if (message.isError) Color.RED else Color.DKGRAY)
        // A tap on the text opens only the first citation; with no citations, or no onLinkClick
        // set, nothing happens.
        binding.tvMessage.setOnClickListener { message.citations?.firstOrNull()?.let { onLinkClick?.invoke(it) } }
        // User messages and placeholders get no speech, copy or share buttons.
        val hasActions = !message.isUser && !isPlaceholderMessage(message)
        binding.llActions.isVisible = hasActions
        if (hasActions) {
            // Rows are recycled, so the icon is tied to this message id again on every bind.
            ttsManager.registerView(binding.ivTts, Color.TRANSPARENT, Color.LTGRAY, message.id)
            binding.ivTts.setOnClickListener {
                // The tap toggles: a message that is playing stops, otherwise its whole text is
                // read from index 0 to its length.
                if (ttsManager.isUtteranceActive(message.id)) stopSpeaking()
                else startSpeaking(message.message, message.id, binding.ivTts, 0, message.message.length)
            }
            binding.ivCopy.setOnClickListener(MessageActionClickListener(this, holder, message, 0))
            binding.ivShare.setOnClickListener(MessageActionClickListener(this, holder, message, 1))
        }
    }

    /** Reads [text] (from [startIndex] to [endIndex]) aloud and highlights [view] while it plays. */
    fun startSpeaking(text: String, messageId: String, view: ImageView, startIndex: Int, endIndex: Int) {
        // Any current utterance is stopped first, so only one message is spoken at a time.
        ttsManager.stopSpeaking()
        ttsManager.activeView = view
        // Both bounds are clamped. With a 10-character text, start -3 and end 50 read characters 0
        // to 10, while start 8 and end 2 raise end to 8 and speak an empty string.
        ttsManager.speak(text.substring(startIndex.coerceIn(0, text.length), endIndex.coerceIn(startIndex.coerceIn(0, text.length), text.length)), messageId)
    }

    fun stopSpeaking() = ttsManager.stopSpeaking()

    companion object {
        /** Rows that stand for work in progress rather than a reply. */
        @JvmStatic
        fun isPlaceholderMessage(message: ChatMessage) = message.id in setOf(
            "typing_placeholder", "connecting_vpn_placeholder", "downloader_links_placeholder"
        )

        /** The reply as plain text followed by its sources, for copy and share. */
        @JvmStatic
        fun buildPlainText(message: ChatMessage): String {
            // For example, message "<b>Hi</b> " with citations a and b gives "Hi", then a blank
            // line, then a and b on separate lines.
            val text = Html.fromHtml(message.message, Html.FROM_HTML_MODE_LEGACY).toString().trim()
            val sources = message.citations.orEmpty()
            return if (sources.isEmpty()) text else text + "\n\n" + sources.joinToString("\n")
        }
    }
}
