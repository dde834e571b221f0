/*
 * Treats a true isError value as a request to call toggleVpnConnection(true) on the VPN controller
 * and ignores false values. It logs first when a bot message is pending, then sets isError back to
 * false after the toggle.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class VpnDisconnectionRequestCollector(
    private val fragment: ChatFragment,
    private val scope: CoroutineScope,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        if (fragment.chatViewModel.pendingBotMessage != null) {
            f_2.logDebug(scope, fragment.TAG + " Have pending message while disconnecting VPN")
        }

        fragment.vpnController.toggleVpnConnection(true)
        fragment.chatViewModel._isError.value = false
    }
}
