/*
 * Carries out a server switch for VpnServerController. It saves the selected server's details
 * again with the config URL set to "Global" and reads back the URL and name. It then opens a
 * "server_switch" performance session, whose id becomes the handshake id, and stops the VPN
 * service. When the service reports it has disconnected, an interstitial ad may be queued and
 * shown. Missing details or any exception are passed to handleVpnError instead of escaping run.
 */
package com.mirera.vpn

import kotlinx.coroutines.CoroutineScope

class ServerSwitchUpdater(
    private val controller: VpnServerController
) {
    suspend fun run(scope: CoroutineScope) {
        with(controller) {
            try {
                // Save the current server configuration to preferences
                val serverId = preferenceManager.getSelectedServerId()
                val serverFlag = preferenceManager.getSelectedServerFlag()
                val serverName = preferenceManager.getSelectedServerName()
                val serverUrl = preferenceManager.getSelectedServerUrl()

                preferenceManager.saveSelectedServerDetails(
                    serverId = serverId,
                    serverFlag = serverFlag,
                    serverName = serverName,
                    serverUrl = serverUrl,
                    configUrl = "Global"
                )

                kotlinx.coroutines.delay(100)

                // Get the server details to use for reconnection
                val currentServerUrl = preferenceManager.getSelectedServerUrl()
                val currentServerName = preferenceManager.getSelectedServerName()

                // A null or empty URL or name stops the switch before any session starts or
                // stopVpnService is called, so the running service is left alone.
                if (currentServerUrl.isNullOrEmpty() || currentServerName.isNullOrEmpty()) {
                    handleVpnError(VpnErrorState("Server details not available. Please try again."))
                    return
                }

                // These flags are set before stopVpnService, so they are already in place when its
                // disconnect callback runs.
                preferenceManager.setShouldResetStoredSessionTime(false)
                preferenceManager.setShouldResetBandwidth(false)

                // Start a performance session for the server switch
                val sessionId = performanceTracker.startSession(
                    sessionType = "server_switch",
                    serverUrl = currentServerUrl,
                    serverName = currentServerName
                )
                // handshakeId now holds the new session id and replaces any earlier value.
                handshakeId = sessionId

                // Stop the current VPN service
                getVpnConnectionManager().stopVpnService(
                    from = "ServerSwitch",
                    onDisconnected = {
                        scope.logInfo("VpnController on server switched disconnected for updating server")

                        if (analytics.shouldShowVpnInterstital()) {
                            // The pending ad event is set before the interstitial is shown and is
                            // tagged with the server name read before the stop.
                            analytics.setPendingVpnAdEvent(
                                RcKey.FIREBASE_ANALYTICS_AD_TYPE_VPN_INTERSTITIAL,
                                "from_vpn_server_change",
                                currentServerName
                            )
                            analytics.showVpnServerChangeInterstitialAd()
                        }
                    }
                )
            } catch (e: Exception) {
                scope.logInfo("Error in updateServerAndReconnectVpn: ${e.message}")
                handleVpnError(VpnErrorState("Server switch failed: ${e.message}"))
            }
        }
    }
}
