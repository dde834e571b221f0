package com.mirera.vpn

/**
 * Continues after VPN permission was granted: starts the service with the stored server params,
 * using the "permission_granted_with_timer" source when timer data was pending.
 */
internal class PermissionGrantReporter(
    private val controller: VpnController,
) {
    /**
     * Timer fields are cleared on every call, even when no server was stored and nothing starts,
     * so a pending timer never carries into a later grant.
     */
    suspend fun report() {
        val serverId = controller.lastServerId
        val serverName = controller.lastServerName
        val timerDuration = controller.timerDurationMillis
        val timerEventType = controller.timerEventType

        // Nothing starts if either the stored id or name is null or empty.
        if (!serverId.isNullOrEmpty() && !serverName.isNullOrEmpty()) {
            // If there was a timer set, start with the timer source
            if (timerDuration != null && timerEventType != null) {
                controller.startVpnService(
                    serverId,
                    serverName,
                    "permission_granted_with_timer",
                )
            } else {
                controller.startVpnService(serverId, serverName, "permission_granted")
            }
        }

        // Clear timer data after use
        controller.timerDurationMillis = null
        controller.timerEventType = null
    }
}
