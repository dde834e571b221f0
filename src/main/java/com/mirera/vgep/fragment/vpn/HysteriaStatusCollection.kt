/*
 * Keeps the connection screen in step with the Hysteria 2 client's running flow. Each emission
 * updates the card and subtitle, and a stop also clears the traffic, duration and expiry readouts.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.hysteria2.Hysteria2Server

suspend fun VpnConnectionFragment.collectHysteriaRunningState() {
    Hysteria2Server.isRunningFlow().collect { running ->
        if (shuttingDown) return@collect
        setRunningCardVisible(running)
        setCurrentTunnelSubtitle(
            if (running) {
                "Hysteria 2 is running in TUN"
            } else {
                "Hysteria 2 client stopped"
            },
        )
        hysteriaButton.progress = if (hysteriaPreparing) 1 - toggleProgress else toggleProgress
        if (!running) {
            dataText.text = ""
            duration = -1L
            durationText.text = ""
            // Drops any pending duration tick so the cleared duration text is not refilled.
            durationHandler.removeCallbacks(durationRunnable)
            until = -1L
            untilText.text = ""
            updateHysteriaButtonText()
        }
    }
}
