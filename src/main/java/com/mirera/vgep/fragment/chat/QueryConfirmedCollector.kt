package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] for Boolean values emitted by the chatViewModel.adEvents flow.
 *
 * This collector listens for changes in the AI processing state.
 *
 * When a `true` value is emitted, it updates the fragment's state to indicate that the AI is processing,
 * and updates the status text on the UI accordingly.
 */
class QueryConfirmedCollector(private val fragment: VoiceModeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The flag is stored for both true and false; only true changes the status text, so false
        // leaves the last text showing.
        fragment.latestIsQueryResponseConfirmed = value
        if (value) {
            fragment.binding?.statusText?.text =
                "AI is processing your speech, hold on." // Update UI for AI processing
        }
    }

}
