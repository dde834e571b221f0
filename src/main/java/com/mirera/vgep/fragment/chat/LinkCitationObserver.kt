/*
 * Feeds each typingEventFlow string to an AppLinkCitationCollector for this fragment.
 */
package com.mirera.vgep.fragment.chat

internal suspend fun ChatFragment.collectLinkCitations() {
    chatViewModel.typingEventFlow.collect(AppLinkCitationCollector(this))
}
