/*
 * Forwards the watch-ad click to the fragment and logs no analytics event.
 */
package com.mirera.vgep.fragment.vpn

class WatchAdClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.onWatchAdButtonClick()
    }
}
