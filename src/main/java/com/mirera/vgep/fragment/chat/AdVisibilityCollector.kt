/*
 * Shows the chat interstitial ad for each true value from cycleEvents, then emits false back into
 * that same flow.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [collectAdVisibility].
 */
internal class AdVisibilityCollector(
    private val fragment: ChatFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.showChatInterstitialAd {}
            fragment.chatViewModel.cycleEvents.emit(false)
        }
    }
}
