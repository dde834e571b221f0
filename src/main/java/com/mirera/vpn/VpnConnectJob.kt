package com.mirera.vpn

import app.vpn.RewardTimePeriod

internal class VpnConnectJob(
    private val owner: VpnController,
    private val period: RewardTimePeriod
) {

    /**
     * The daily quota period uses a different reward-time calculation from ad-earned periods.
     */
    suspend fun run() {
        // Reward time for the selected period
        val rewardTime = if (period == RewardTimePeriod.DAILY_QUOTA_PERIOD) {
            owner.vpnTimerManager.calculateRewardTimeMs(period)
        } else {
            owner.vpnTimerManager.calculateAdRewardTimeMs2(period)
        }

        // Check current VPN state
        val isConnected = owner.isVpnConnected()

        // When already connected, the reward only extends the running timer; the tunnel is not
        // restarted.
        if (isConnected) {
            // VPN already connected - just add time to counter without changing VPN state
            owner.vpnTimerManager.onAdPeriodCompleted(period)

            // Update counter display
            owner.vpnTimerManager.updateVpnCounterWithAdditionalTime(
                rewardTime, owner.toAdEventType(period)
            )
            // Reset connecting flag when already connected
            owner.connecting.value = false
        } else {
            // VPN not connected - start connection and timer
            owner.validateServers()

            val serverVM = owner.getServerViewModel()
            val serverUrl = serverVM.getSelectedServerUrl()
            val serverName = serverVM.getSelectedServerName()

            // Without both a server URL and name, the connecting flag is cleared and an error
            // state is shown instead of connecting.
            if (serverUrl.isNullOrEmpty() || serverName.isNullOrEmpty()) {
                owner.connecting.value = false
                owner.handleState(Error("Please select a server first!"))
            } else {
                owner.connecting.value = true

                // The period is recorded as completed before the connection starts.
                owner.vpnTimerManager.onAdPeriodCompleted(period)
                owner.startVpnWithTimer(serverUrl, serverName, rewardTime, owner.toAdEventType(period))
            }
        }
    }
}
