/*
 * Logs a "select servers" UI interaction event under "vpn", then hands the view given at
 * construction to the fragment's server-select handler.
 */
package com.mirera.vgep.fragment.vpn

import android.view.View
import com.mirera.domain.model.EventCategory
import app.util.StringFormatter

class SelectServersClickAction(
    private val fragment: VpnConnectionFragment,
    private val view: View
) {
    suspend operator fun invoke() {
        fragment.logAnalytics.logEvent(
            "vpn",
            StringFormatter.bundleOf(
                "button", "select servers"
            ),
            EventCategory.UI_INTERACTION,
        )
        // The view comes from construction, not from the click itself.
        fragment.onServerSelectButtonClick(view)
    }
}
