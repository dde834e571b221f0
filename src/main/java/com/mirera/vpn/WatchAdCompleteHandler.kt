package com.mirera.vpn

import adrequest.AdRequestParams
import logging.Logger
import com.bumptech.glide.f_2
import com.mirera.vgep.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.vpn.RewardTimePeriod

/**
 * Handles ad completion logic for VPN.
 * 
 * This handler:
 * - Calculates reward time via VpnTimerManager
 * - Updates timer display if connected
 * - Starts VPN if not connected and server is selected
 */
class WatchAdCompleteHandler(private val controller: VpnController) {
    
    /**
     * Handles the ad completion callback.
     * Called when user watches the full ad.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Both flags are read once up front so every exit path, including the catch, resets the
        // same state holders to false.
        val _rewardedAdShowing = controller.rewardedAdShowing
        val _serverSwitchPending = controller.serverSwitchPending
        try {
            // Cancel the pending countdown job
            controller.connectJob?.cancel(null)
            
            // Get fresh duration
            val screenTimeToAdd = controller.vpnTimerManager.calculateAdRewardTimeMs(RewardTimePeriod.VIDEO_PERIOD)

            // Connected state is read after the reward is calculated; the branch order means the
            // network check only matters when the VPN is not already up.
            val isConnected = controller.isVpnConnected()

            when {
                isConnected -> {
                    // VPN already connected - update timer
                    // Mark ad period as completed
                    controller.vpnTimerManager.onAdPeriodCompleted(RewardTimePeriod.VIDEO_PERIOD)

                    // The flag stays true while the extra time is applied and for the short delay,
                    // then drops to false below.
                    _rewardedAdShowing.value = true
                    controller.vpnTimerManager.updateVpnCounterWithAdditionalTime(screenTimeToAdd, AdRequestParams.VPN_TIME_UPDATE)
                    // Keeps the showing flag raised for 300 ms after the counter update before it
                    // is cleared at the end.
                    delay(300L)
                }
                // Offline with no VPN: the earned time is not applied and the ad period is not
                // marked completed.
                !f_2.hasInternetConnection(controller.context) -> {
                    _rewardedAdShowing.value = false
                    _serverSwitchPending.value = false
                    controller.handleState(VpnErrorState(controller.context.getString(R.string.no_internet_connection_message)))
                    return
                }
                else -> {
                    // VPN not connected - start VPN
                    controller.validateServers()
                    val serverViewModel = controller.serverViewModel
                    val serverUrl = serverViewModel.selectedServerUrlView.value
                    val serverName = serverViewModel.selectedServerNameView.value
                    
                    // Both the URL and the name must be non-empty; the reward is dropped and the
                    // ad period stays unmarked if either is missing.
                    if (serverUrl.isNullOrEmpty() || serverName.isNullOrEmpty()) {
                        _rewardedAdShowing.value = false
                        _serverSwitchPending.value = false
                        controller.handleState(VpnErrorState("Please select a server first!"))
                        return
                    }
                    
                    // Mark ad period as completed
                    controller.vpnTimerManager.onAdPeriodCompleted(RewardTimePeriod.VIDEO_PERIOD)
                    
                    // Start VPN with the ad time as duration
                    // screenTimeToAdd is an end time; the duration is what is left of it from now.
                    controller.startVpnWithTimer(serverUrl, serverName, screenTimeToAdd - System.currentTimeMillis(), AdRequestParams.VPN_TIME_UPDATE)
                }
            }
            
            // Runs after both the connected and the start-VPN paths; the early returns clear the
            // flags themselves.
            _rewardedAdShowing.value = false
            _serverSwitchPending.value = false   // reset after completion
        } catch (e: Exception) {
            // Any failure, including one from startVpnWithTimer, is logged and reported to
            // analytics rather than rethrown.
            Logger.debug(scope, "VpnController: Error in watch ad onAdComplete callback: ${e.message}")
            
            _rewardedAdShowing.value = false
            _serverSwitchPending.value = false

            controller.logAnalytics.track(
                "watch_ad_complete_error",
                mapOf("error" to (e.message ?: "Unknown error"))
            )
        }
    }
}
