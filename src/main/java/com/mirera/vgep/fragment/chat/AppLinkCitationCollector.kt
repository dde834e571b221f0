package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [collectLinkCitations].
 */
internal class AppLinkCitationCollector(
    private val fragment: ChatFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The lambda opens the link in the website bottom sheet when the helper calls it instead
        // of handling the link itself.
        fragment.appLinkHelper.openLink(value) {
            // Open the emitted link in the website bottom sheet
            fragment.openViewWebsiteBottomSheetFragment(value)
        }
    }
}
