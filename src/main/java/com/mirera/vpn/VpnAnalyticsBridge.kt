/*
 * Adapts VpnConnectionAnalytics to VpnAnalyticsDelegate. On each connect it derives location and
 * city from the server name through VpnController's formatters. It reads the payment handler and
 * server category from the controller at call time.
 */
package com.mirera.vpn

import app.vpn.analytics.VpnAnalyticsDelegate

/**
 * Reports a connected tunnel to the session analytics ([VpnAnalyticsDelegate.trackVpnConnected])
 * with the location, city and category of the server the controller has selected.
 */
class VpnAnalyticsBridge(private val controller: VpnController) : VpnConnectionAnalytics {
    override fun onVpnConnected(serverName: String) {
        VpnAnalyticsDelegate.trackVpnConnected(
            controller.paymentHandler,
            serverName,
            VpnController.formatServerLocation(serverName),
            VpnController.formatServerCity(serverName),
            controller.getServerCategory(),
        )
    }
}
