/*
 * Stops the VPN at the user's request: if this disconnect was built with the AI-timer flag and the
 * controller's AI timer reports running, that timer is stopped first, and then the connection
 * manager's stopVpnService is called with "User".
 */
package com.mirera.vpn

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

class StopVpnSuspendLambda(private val aiTimerActive: Boolean, private val controller: VpnController) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (aiTimerActive && controller.aiTimerController.timerState.isRunning.value == true) {
            f_2.logDebug(
                scope,
                "Acme/ui/VpnController Stopping AI timer as part of manual VPN disconnection",
            )
            controller.aiTimerController.stopTimer()
        }
        val manager = controller.vpnConnectionManager()
        manager.stopVpnService("User")
    }
}
