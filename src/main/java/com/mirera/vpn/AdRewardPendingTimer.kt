/*
 * Passes a reward-pending duration, session and ad unit to the controller's startVpnWithTimer,
 * with an ad event type taken from RewardTimePeriod.NONE.
 */
package com.mirera.vpn

import app.vpn.RewardTimePeriod
import kotlinx.coroutines.CoroutineScope

class AdRewardPendingTimer(
    private val controller: VpnController,
    private val rewardPendingTimeMs: Long,
    private val sessionId: String,
    private val adUnitId: String
) {
    suspend fun run(scope: CoroutineScope) {
        with(controller) {
            scope.logInfo("Mirera/ui/VpnController vpn ad controller on reward pending time: $rewardPendingTimeMs")
            // The period is fixed, so every run passes the same event type whatever
            // rewardPendingTimeMs is.
            val rewardTimePeriod = RewardTimePeriod.NONE
            val adEventType = rewardTimePeriod.toAdEventType()

            startVpnWithTimer(sessionId, adUnitId, rewardPendingTimeMs, adEventType)
        }
    }
}
