/*
 * Logs a "share vpn button" UI interaction event under "vpn", then calls the fragment's share
 * handler.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.domain.model.EventCategory
import app.util.StringFormatter

class ShareVpnClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            "vpn",
            StringFormatter.bundleOf(
                "button", "share vpn button"
            ),
            EventCategory.UI_INTERACTION,
        )
        fragment.onShareVpnButtonClick()
    }
}
