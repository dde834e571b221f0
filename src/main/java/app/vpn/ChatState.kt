/*
 * States of the chat screen; only the speech-recognition state carries data, and the others are
 * singletons.
 */
package app.vpn

/** What the chat screen shows: loading, the chat, an empty chat, or text that speech recognition produced. */
sealed class ChatState

object Loading : ChatState()

object Ready : ChatState()

object Empty : ChatState()

/** Recognised speech [text] to send or to add to the input; null when there is none. */
data class ServerStateData(val text: String?) : ChatState()
