/*
 * Pushes each new message list into the adapter and picks a scroll, based on the previous count.
 */
package com.mirera.vgep.fragment.chat

import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

internal class MessageListCollector(private val fragment: ChatFragment) :
    FlowCollector<List<ChatMessage>> {

    override suspend fun emit(messageList: List<ChatMessage>) {
        val currentCount = messageList.size
        fragment.chatAdapter.updateMessages(messageList)

        // Growth from 5 to 6 scrolls to the latest message; the first list (previous 0), an
        // unchanged count or a shrink scrolls to the bottom.
        if (currentCount > fragment.previousMessageCount && fragment.previousMessageCount != 0)
            fragment.scrollToLatestMessage()
        else fragment.scrollToBottom()

        // Stored for comparison with the next emission.
        fragment.previousMessageCount = currentCount
    }
}
