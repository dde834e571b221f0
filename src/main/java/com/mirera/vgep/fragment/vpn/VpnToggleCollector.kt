package com.mirera.vgep.fragment.vpn

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that toggles the VPN through the VPN controller.
 * Shows the loader, shows the rating dialog while the VPN is active, and hides the loader if the toggle fails.
 */
internal class VpnToggleCollector(
    private val fragment: VpnConnectionFragment,
    private val scope: CoroutineScope
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        try {
            fragment.showLoader()
            f_2.logDebug(scope, "Using new VpnController for toggle")

            // Show rating dialog if needed and VPN is currently active
            if (fragment.isVpnActive()) {
                // Runs before the toggle, so the rating check sees the VPN as still active.
                fragment.showRatingDialogIfNeeded()
            }
            
            // The loader is hidden only on failure; on success it stays up until something else
            // hides it.
            fragment.vpnController.toggleVpnConnection(true)
        } catch (e: Exception) {
            // Any exception from the steps above lands here, so the loader never stays up after a
            // failed toggle.
            fragment.hideLoader()
            f_2.logDebug(scope, "VpnController failed, falling back to legacy: ${e.message}")
        }
    }
}
