/*
 * Handles values collected from the view model's isConnecting flow: a true value may show a
 * server-change ad, then resets the flag.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
     * Listens for VPN requests from the ViewModel's [vpnRequestFlow].
     */
    internal class VpnRequestCollector(private val fragment: VoiceModeFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if(value) {
                fragment.vpnController.maybeShowServerChangeAd()
                // Resetting to false keeps repeated requests from being merged, since a StateFlow
                // drops equal consecutive values.
                fragment.chatViewModel._isConnecting.update { false }
            }
        }
    }
