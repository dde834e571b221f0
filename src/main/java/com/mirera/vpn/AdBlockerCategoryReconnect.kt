/*
 * Waits briefly, then restarts the VPN for the given session and server through the controller. It
 * then reports the reconnection to analytics, using the ad blocker category read from preferences
 * at that moment.
 */
package com.mirera.vpn

import kotlinx.coroutines.CoroutineScope

class AdBlockerCategoryReconnect(
    private val controller: VpnController,
    private val sessionId: String,
    private val serverName: String
) {
    suspend fun run(scope: CoroutineScope) {
        with(controller) {
            // The 300 ms delay can be cancelled, so cancelling the scope during it skips both the
            // restart and the analytics event.
            kotlinx.coroutines.delay(300)
            scope.logInfo("VpnController: Starting VPN with new ad blocker category")
            startVpnService(sessionId, serverName, "ad_blocker_category_reconnect")

            // Track category-specific reconnection completion
            analytics.trackDefault(
                "ad_blocker_category_vpn_reconnection_completed",
                mapOf(
                    "server_name" to serverName,
                    "ad_blocker_category" to prefs.adBlockerSelectedCategory
                ).toBundle()
            )
        }
    }
}
