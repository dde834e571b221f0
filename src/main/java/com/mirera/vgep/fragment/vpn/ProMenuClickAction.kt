/*
 * Logs a "pro menu top" UI interaction event under "vpn", then calls the fragment's subscription
 * button handler.
 */
package com.mirera.vgep.fragment.vpn

import com.mirera.domain.model.EventCategory
import app.util.StringFormatter

class ProMenuClickAction(
    private val fragment: VpnConnectionFragment
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            "vpn",
            StringFormatter.bundleOf(
                "button", "pro menu top"
            ),
            EventCategory.UI_INTERACTION,
        )
        fragment.onSubscriptionButtonClick()
    }
}
