/*
 * Feeds each linkEventFlow string to a LinkEventCollector for this fragment.
 */
package com.mirera.vgep.fragment.chat

internal suspend fun ChatFragment.collectLinkEvents() {
    chatViewModel.linkEventFlow.collect(LinkEventCollector(this))
}
