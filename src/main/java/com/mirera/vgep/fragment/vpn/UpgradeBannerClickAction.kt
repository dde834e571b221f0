/*
 * Logs an "upgrade banner" UI interaction event under "vpn", then calls the same subscription
 * handler as the pro menu.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.domain.model.EventCategory
import app.util.StringFormatter

class UpgradeBannerClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            "vpn",
            StringFormatter.bundleOf(
                "button", "upgrade banner"
            ),
            EventCategory.UI_INTERACTION,
        )
        fragment.onSubscriptionButtonClick()
    }
}
