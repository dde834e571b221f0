/*
 * Logs the pending time, then starts the controller's timed VPN session with the given ad unit,
 * placement and duration.
 */
package com.mirera.vpn

import app.vpn.RewardTimePeriod
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.rewardPendingCoroutine(controller: VpnController, then: Long, pendingAdUnitId: String, pendingPlacement: String) {
    f_2.logDebug(this, "Mirera/ui/VpnController vpn ad controller on reward pending time: $then")
    // The value of then becomes durationMs unchanged, and the trace context uses
    // RewardTimePeriod.NONE.
    controller.startVpnWithTimer(
        adUnitId = pendingAdUnitId,
        placement = pendingPlacement,
        durationMs = then,
        traceAdContext = controller.toAdEventType(RewardTimePeriod.NONE)
    )
}
