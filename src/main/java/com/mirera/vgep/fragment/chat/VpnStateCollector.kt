package com.mirera.vgep.fragment.chat

import android.util.Log
import com.mirera.vpn.VpnEvent
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * VPN state collector that logs the received state and updates UI.
 *
 * A state equal to the last handled one is only logged as a duplicate.
 */
internal class VpnStateCollector(
    private val fragment: ChatFragment,
    private val scope: CoroutineScope
) : FlowCollector<VpnEvent> {

    override suspend fun emit(event: VpnEvent) {
        // Comparison uses VpnEvent equality, so an equal event repeats no UI update.
        val same = event == fragment.lastVpnUiState
        if (!same) {
            Log.d(
                "ChatFragment",
                "VPN state received: $event ${event.eventName}"
            )
            // The UI is updated before lastVpnUiState is stored, so a throwing update leaves the
            // old state and the same event is retried next time.
            fragment.updateUIBasedOnVpnState(event)
            fragment.lastVpnUiState = event
        } else {
            f_2.logDebug(scope, "${fragment.TAG} Ignoring duplicate VPN state: $event")
        }
    }
}
