package com.mirera.vgep.fragment.chat

/**
 * Observes citation events emitted by the view model.
 */
internal suspend fun VoiceModeFragment.observeCitations() {
    // Each citation event is passed to the link helper, which may call back with a citation to
    // show in the website bottom sheet.
    chatViewModel.citations.collect { message ->
        appLinkHelper.openLink(message) { citation ->
            openViewWebsiteBottomSheetFragment(citation)
        }
    }
}
