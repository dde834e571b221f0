/*
 * Handles each value collected from the view model's isError flow: true turns the VPN connection
 * on, then resets the flag, and false does nothing.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
     * Listens for VPN connection requests from the ViewModel's [vpnConnectFlow].
     */
    internal class VpnConnectCollector(private val fragment: VoiceModeFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if(value) {
                fragment.vpnController.toggleVpnConnection(true)
                // A StateFlow skips repeated equal values, so resetting to false lets a later true
                // arrive again.
                fragment.chatViewModel._isError.update { false }
            }
        }
    }
