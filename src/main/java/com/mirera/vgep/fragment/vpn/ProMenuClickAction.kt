package com.mirera.vgep.fragment.vpn

import com.mirera.domain.model.EventCategory
import util.StringFormatter

/**
 * Logs the top pro menu tap; it shares the subscription handler with the upgrade banner.
 */
class ProMenuClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            screen = "vpn",
            params = StringFormatter.keyValue(
                "button", "pro menu top"
            ),
            eventCategory = EventCategory.UI_INTERACTION,
        )
        fragment.onSubscriptionButtonClick()
    }
}
