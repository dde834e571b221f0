package com.mirera.vgep.fragment.chat

/**
 * Collects VPN requests from the ViewModel's StateFlow.
 */
internal suspend fun VoiceModeFragment.collectVpnRequests() {
    // Suspends for as long as the flow is collected; run it inside a cancellable scope.
    chatViewModel.isConnecting.collect(VpnRequestCollector(this))
}
