package com.mirera.vgep.fragment.chat

/**
 * Helper extension function on [VoiceModeFragment] to observe query confirmation events from the ChatViewModel.
 *
 * This function listens to the [ChatViewModel.adEvents] flow and delegates
 * the event processing to [QueryConfirmedCollector], which updates the confirmation state and status text.
 */
internal suspend fun VoiceModeFragment.observeQueryConfirmed() {
    // Start collecting events from the adEvents flow
    chatViewModel.adEvents.collect(QueryConfirmedCollector(this))
}
