package com.mirera.vgep.fragment.chat

/**
 * Observes link events from the shared ChatViewModel.
 */
internal suspend fun VoiceModeFragment.observeLinkEvents() {
    // This call suspends until the flow completes, so it must run in its own coroutine and is
    // cancelled with that coroutine.
    chatViewModel.linkEventFlow.collect(LinkEventCollector(this))
}
