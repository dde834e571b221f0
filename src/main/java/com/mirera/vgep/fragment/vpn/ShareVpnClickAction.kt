package com.mirera.vgep.fragment.vpn

import com.mirera.domain.model.EventCategory
import util.StringFormatter

/**
 * Logs the share button tap before running the fragment's share handler.
 */
class ShareVpnClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            screen = "vpn",
            params = StringFormatter.keyValue(
                "button", "share vpn button"
            ),
            eventCategory = EventCategory.UI_INTERACTION,
        )
        fragment.onShareVpnButtonClick()
    }
}
