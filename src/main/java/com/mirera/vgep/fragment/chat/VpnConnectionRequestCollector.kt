/*
 * Treats a true isConnecting value as a connection request and ignores false values. When a bot
 * message is pending, it logs this and starts the server cycle. It then always calls
 * maybeShowServerChangeAd on the VPN controller and sets the flag back to false.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class VpnConnectionRequestCollector(
    private val fragment: ChatFragment,
    private val scope: CoroutineScope,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        if (fragment.chatViewModel.pendingBotMessage != null) {
            f_2.logDebug(scope, fragment.TAG + " Have pending message, showing connecting VPN placeholder")
            fragment.chatViewModel.startServerCycle()
        }
        fragment.vpnController.maybeShowServerChangeAd()
        // Request handled, clear the flag.
        fragment.chatViewModel._isConnecting.value = false
    }
}
