package com.mirera.vgep.fragment.chat

/**
 * Collects VPN connection requests from the ViewModel's StateFlow.
 */
internal suspend fun VoiceModeFragment.collectVpnConnects() {
    // Never returns normally while collecting; cancel the surrounding coroutine to stop it.
    chatViewModel.isError.collect(VpnConnectCollector(this))
}
