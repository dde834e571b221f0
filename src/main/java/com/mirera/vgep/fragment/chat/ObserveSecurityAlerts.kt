package com.mirera.vgep.fragment.chat

/**
 * Observes security alert events emitted by the view model.
 */
internal suspend fun VoiceModeFragment.observeSecurityAlerts() {
    // Every emitted alert message is shown; none are filtered or deduplicated here.
    chatViewModel.securityAlerts.collect { message ->
        securityActionHelper.showAlert(message)
    }
}
