/*
 * Replaces the view model's message list with the repository's stored messages, but only when the
 * screen is idle and the two lists differ. It first checks the loading flag and the placeholder
 * rows and returns early if either is active. It then compares the lists by id and text, position
 * by position, and swaps in the whole stored list on any difference.
 */
package app.viewmodel

import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope

class DatabaseMessageSync(
    private val viewModel: ChatViewModel
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val messagesState = this.viewModel.messagesState
		try {
			val currentMessages: List<ChatMessage> = messagesState.value

			// placeholder rows mean the chat is still being filled locally
			val hasTypingIndicator = currentMessages.any {
				it.id == "typing_placeholder" ||
					it.id == "connecting_vpn_placeholder" ||
					it.id == "downloader_links_placeholder"
			}

			if (this.viewModel.isLoading.value || hasTypingIndicator) {
				com.bumptech.glide.f_2.logDebug(scope, "Mirera/ui/ChatViewModel Skipping message sync - system processing or placeholders active")
				return
			}

			val repository: ChatRepository = this.viewModel.repository
			val dbMessages: List<ChatMessage> = repository.getAllMessages()

			// If the counts match but a stored message was edited, the text differs at that
			// position, so the state is replaced. If the lists are equal in both id and text, the
			// state is left alone.
			if (dbMessages.size == currentMessages.size &&
				dbMessages.zip(currentMessages).all { (dbMessage, currentMessage) ->
					dbMessage.id == currentMessage.id && dbMessage.message == currentMessage.message
				}) {
				com.bumptech.glide.f_2.logDebug(scope, "Mirera/ui/ChatViewModel Messages already in sync, no update needed")
				return
			}

			messagesState.value = dbMessages
			com.bumptech.glide.f_2.logDebug(scope, "Mirera/ui/ChatViewModel Synced ${dbMessages.size} messages from database (was ${currentMessages.size})")
		} catch (exception: Exception) {
			// An exception here is logged and swallowed, so a failed database read leaves the
			// shown list as it was.
			g0.j0_2.q("Mirera/ui/ChatViewModel Error syncing messages from database: ", exception.message, scope)
		}
	}
}
