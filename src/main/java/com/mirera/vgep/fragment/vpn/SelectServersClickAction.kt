package com.mirera.vgep.fragment.vpn

import android.view.View
import com.mirera.domain.model.EventCategory
import util.StringFormatter

/**
 * Holds the tapped view so the server select handler receives it after the tap is logged.
 */
class SelectServersClickAction(
    private val fragment: VpnConnectionFragment,
    private val view: View
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            screen = "vpn",
            params = StringFormatter.keyValue(
                "button", "select servers"
            ),
            eventCategory = EventCategory.UI_INTERACTION,
        )
        fragment.onServerSelectButtonClick(view)
    }
}
