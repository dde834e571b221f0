package com.mirera.vpn

import app.vpn.RewardTimePeriod
import kotlinx.coroutines.CoroutineScope

class ConnectVpnCoroutine2(
    private val controller: VpnController,
    private val targetState: RewardTimePeriod
) {
     suspend operator fun invoke(scope: CoroutineScope) {
        // Computed before the branch, so both adding to a live session and starting a new one use
        // the same duration. Ad periods are timed by calculateAdRewardTimeMs, the others here.
        val rewardTimeToAddOrSet = when (targetState) {
            RewardTimePeriod.VIDEO_PERIOD, RewardTimePeriod.INTERSTITIAL_PERIOD, RewardTimePeriod.AD_FAILED_FALLBACK_PERIOD ->
                controller.vpnTimerManager.calculateAdRewardTimeMs(targetState)
            else -> controller.vpnTimerManager.calculateRewardTimeMs(targetState)
        }
        if (controller.isVpnConnected()) {
            // Already connected -> add/extend on fly
            controller.vpnTimerManager.updateVpnCounterWithAdditionalTime(rewardTimeToAddOrSet,controller.toAdRequestParams(targetState))
            // These flags are cleared only on the already-connected path; the start path sets
            // connecting and leaves clearing to later steps.
            controller.connecting.value = false // Reset connecting flag
            controller.rewardedAdShowing.value = false // Reset rewarded ad showing flag
            controller.serverSwitchPending.value = false // Reset server switch pending flag
        } else {
            // Not connected -> set timer then start
            controller.validateServers()
            val serverUrl = controller.serverViewModel.selectedServerUrlView.value
            val serverName = controller.serverViewModel.selectedServerNameView.value
            // Fails if either the URL or the name is null or empty; the error state is shown
            // first, then the exception ends the coroutine.
            if (serverUrl.isNullOrEmpty() || serverName.isNullOrEmpty()) {
                controller.handleState(VpnErrorState("Please select a server first!"))
                throw IllegalStateException("Server URL or name is null or empty")
            }
            // Set just before starting, so a failed server check above leaves connecting
            // unchanged.
            controller.connecting.value = true
            controller.startVpnWithTimer(
                serverUrl,
                serverName,
                // The reward is an end time; the controller's timer takes the time from now.
                addedTime = rewardTimeToAddOrSet - System.currentTimeMillis(),
                eventType = controller.toAdRequestParams(targetState)
            )
        }
    }
}
