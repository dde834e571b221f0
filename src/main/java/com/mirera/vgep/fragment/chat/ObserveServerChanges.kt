package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

/**
 * Observes server switching state changes.
 */
internal suspend fun VoiceModeFragment.observeServerChanges(scope: CoroutineScope) {
    serverViewModel.loadingView.collect { isSwitching ->
        if (isSwitching) {
            // Falls back to a generic label only for the log line when no server is selected yet.
            val serverName = serverViewModel.selectedServerNameView.value ?: "selected server"
            f_2.logDebug(scope, "$TAG Starting server switch to: $serverName")
            // The placeholder is shown only when a message is waiting to be sent after the switch.
            if (chatViewModel.pendingBotMessage != null) {
                f_2.logDebug(scope, "$TAG Have pending message, showing switching server placeholder")
                chatViewModel.startRegenerateCycle()
            }
            vpnController.reconnect()
            // Resetting the flag after the reconnect clears the switching state, so this block
            // runs once per switch request.
            serverViewModel.setLoading(false)
        }
    }
}
