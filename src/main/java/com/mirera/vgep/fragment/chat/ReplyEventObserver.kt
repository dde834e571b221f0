/*
 * Feeds each replyEventFlow string to a ReplyEventCollector for this fragment.
 */
package com.mirera.vgep.fragment.chat

internal suspend fun ChatFragment.collectReplyEvents() {
    chatViewModel.replyEventFlow.collect(ReplyEventCollector(this))
}
