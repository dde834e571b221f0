/*
 * Ends a timed session when the timer expires, unless a subscription is active. Without one, an
 * active tunnel is stopped and a disconnected notification is shown unless notification 1001 is
 * already on screen. After a 1 s wait, a tunnel that is down while the UI still shows connected or
 * disconnecting forces the state to disconnected, and syncVpnState runs last.
 */
package com.mirera.vpn

import android.app.NotificationManager
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import notifications.NotificationHelper

/** Handles periodic timer expiry */
class VpnTimerExpiryHandler(
    private val controller: VpnController
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val isSubscriptionActive = controller.prefs.getIsSubscriptionActive()
        
        // The early return also skips the wait, the state check and syncVpnState.
        if (isSubscriptionActive) {
            // Subscription — don't disconnect
            return
        } else {
            // A tunnel that is already down gets no stop call and no notification, but still goes
            // through the check below.
            if (controller.connectionManager.isVpnActive()) {
                controller.connectionManager.stopVpnService("Timer expired")
                f_2.logDebug(controller, "Mirera/ui/VpnController showVpnDisconnectedNotification")
                val notificationHelper = NotificationHelper(controller.context)
                // Check if notification already exists to prevent duplicates
                val alreadyShown = try {
                    (notificationHelper.notificationManager as NotificationManager)
                        .activeNotifications.any { it.id == 1001 }
                } catch (e: Exception) {
                    f_2.logDebug(notificationHelper, "Error checking notification visibility: " + e.message)
                    // A failed lookup counts as not shown, so the notification may appear twice
                    // rather than not at all.
                    false
                }
                // Only show notification if one doesn't already exist
                if (alreadyShown) {
                    f_2.logDebug(controller, "Mirera/ui/VpnController Disconnection notification already exists, skipping")
                } else {
                    notificationHelper.showNotification(VpnControllerAction(controller, 7))
                }
            }
        }
        delay(1000)
        val manager = controller.connectionManager
        val uiState = controller.uiState
        val vpnActive = manager.isVpnActive()
        f_2.logDebug(scope, "VpnController: Timer expired verification - VPN active: $vpnActive")
        if (!vpnActive && (uiState.value is ConnectedState || uiState.value is DisconnectingState)) {
            f_2.logDebug(scope, "VpnController: Timer expired but UI shows connected/disconnecting - synchronizing to disconnected")
            controller.handleState(DisconnectedState("Timer expired sync"))
        }
        controller.syncVpnState()
    }
}
