/*
 * Forwards the toggle click to the fragment and logs no analytics event.
 */
package com.mirera.vgep.fragment.vpn

class ToggleVpnClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.onToggleVpnButtonClick()
    }
}
