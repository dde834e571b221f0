/*
 * Turns ad outcomes and VPN connect or disconnect events into VpnController state changes. Each
 * VpnStateCallback instance is bound to one callbackId, and invoke casts its argument to the type
 * its branch expects. The reward branches (0, 2, 5) launch a reconnect coroutine in the owner's
 * lifecycleScope, and 2 and 5 cancel connectJob first. The ad-failure branches (1, 3, else) clear
 * the ad flags and pick an error, disconnected or connected state from the current connectionState
 * and whether the user cancelled. Branches 1, 4 and else stage their work in two try blocks and
 * run one recovery block if either block throws.
 */
package com.mirera.vpn

import adrequest.AdRequestParams
import androidx.lifecycle.lifecycleScope
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.VpnConnectionResult
import com.bumptech.glide.f_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import app.vpn.RewardTimePeriod

/**
 * Callbacks for ad results and VPN state changes, selected by [callbackId].
 */
class VpnStateCallback(
    private val controller: VpnController,
    private val callbackId: Int
) : Function1<Any?, Any?>
{
    /**
     * Every branch returns Unit. Each cast sits outside its branch's try blocks, so an argument of
     * the wrong type for this callbackId throws a ClassCastException out of invoke.
     */
    override fun invoke(p1: Any?): Any
    {
        // Dispatch on callbackId
        return when (callbackId)
        {
            // Branch 0 only checks that the argument is a RewardTimePeriod and does not pass it
            // on. If lifecycleOwner is null, nothing is launched.
            0 -> {
                p1 as RewardTimePeriod
                controller.lifecycleOwner?.let { owner ->
                    owner.lifecycleScope.launch {
                        controller.updateServerAndReconnectVpn()
                    }
                }
                Unit
            }

            // Branch 1 handles a failed ad in the watch-ad flow, going by its log text. Unless the
            // user cancelled, a connected VPN is given fallback time, and otherwise the user is
            // shown the error message.
            1 -> {
                val p1_cast = p1 as AdLoadError
                val owner = controller
                // A failure from either try block is stored here, so the recovery block at the end
                // runs once for whichever step threw.
                var asyncException: Exception? = null
                var credentials: Job? = null

                try {
                    credentials = owner.connectJob
                } catch (e: Exception) {
                    asyncException = e
                }

                val permissionStatus = owner.vpnTimerManager

                if (asyncException == null) {
                    try {
                        // The pending connect job is cancelled before the flags are reset, so it
                        // cannot act on the state chosen below.
                        credentials?.cancel(null)
                        owner.sharedPreferenceManager.watchAdDailyCount

                        owner.rewardedAdShowing.value = false
                        owner.serverSwitchPending.value = false

                        if (p1_cast != AdLoadError.USER_CANCELLED) {
                            if (owner.isVpnConnected()) {
                                // The returned minutes are turned into an absolute time: 5 minutes
                                // gives now + 5 × 60000 = now + 300000 ms.
                                val minutes = permissionStatus.logFallbackAdTime()
                                permissionStatus.updateVpnCounterWithAdditionalTime(
                                    minutes * 60000L + System.currentTimeMillis(),
                                    AdRequestParams.VPN_TIME_UPDATE
                                )
                                owner.onErrorMessage?.invoke(
                                    "Added $minutes minutes as backup time"
                                )
                            } else {
                                owner.onErrorMessage?.invoke(RewardCallbacks.errorMessage(p1_cast))
                            }
                        }

                        // Only a connect or disconnect in progress is moved to a final state. A
                        // user cancel gives Disconnected, and any other ad error gives an error
                        // state.
                        if (owner.connectionState.value is VpnConnectingState || owner.connectionState.value is VpnDisconnectingState) {
                            if (p1_cast != AdLoadError.USER_CANCELLED) {
                                owner.handleState(VpnErrorState(RewardCallbacks.errorMessage(p1_cast)))
                            } else {
                                owner.handleState(VpnDisconnectedState("Ad cancelled"))
                            }
                        } else if (p1_cast == AdLoadError.USER_CANCELLED && owner.isVpnConnected()) {
                            owner.checkTimerConsistency()
                        }
                    } catch (e: Exception) {
                        asyncException = e
                    }
                }

                // The recovery block repeats the job cancel and flag resets, because the main
                // block may have thrown before reaching them. It also drops any in-progress state
                // to Disconnected with "Ad error" rather than to an error state.
                asyncException?.let { exception ->
                    Logger.error(owner, "VpnController: Error in watch ad onAdFailed callback: ", exception.message)

                    // This holds the flow itself, so the value read below reflects the state after
                    // the job is cancelled.
                    val currentState = owner.connectionState

                    owner.connectJob?.cancel(null)

                    owner.rewardedAdShowing.value = false
                    owner.serverSwitchPending.value = false

                    if (currentState.value is VpnConnectingState || currentState.value is VpnDisconnectingState) {
                        owner.handleState(VpnDisconnectedState("Ad error"))
                    }
                }
                Unit
            }

            // Branch 2 cancels any in-flight connect job before launching connectVpnCoroutine2, so
            // the earlier attempt does not run alongside the new one. If this throws, only
            // connecting is reset.
            2 -> {
                val p1_cast = p1 as RewardTimePeriod
                try {
                    controller.connectJob?.cancel(null)
                    controller.lifecycleOwner?.let { owner ->
                        owner.lifecycleScope.launch {
                            controller.connectVpnCoroutine2(p1_cast)
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(controller, "VpnController: Error in default ad onAdComplete callback: ", e.message)
                    controller.connecting.value = false
                }
                Unit
            }

            // Branch 3 handles a failed default ad, going by its log text. Unlike branch 1, it
            // also clears connecting and settles the state even when no connect or disconnect is
            // in progress.
            3 -> {
                val p1_cast = p1 as AdLoadError
                try {
                    controller.connectJob?.cancel(null)
                    controller.connecting.value = false
                    controller.rewardedAdShowing.value = false
                    controller.serverSwitchPending.value = false

                    if (controller.connectionState.value is VpnConnectingState || controller.connectionState.value is VpnDisconnectingState) {
                        if (p1_cast != AdLoadError.USER_CANCELLED) {
                            controller.handleState(VpnErrorState(RewardCallbacks.errorMessage(p1_cast)))
                        } else {
                            controller.handleState(VpnDisconnectedState("Ad cancelled"))
                        }
                    } else {
                        if (p1_cast != AdLoadError.USER_CANCELLED) {
                            controller.onErrorMessage?.invoke(RewardCallbacks.errorMessage(p1_cast))
                        } else if (controller.isVpnConnected()) {
                            controller.handleState(VpnConnectedState("Ad cancelled - VPN still active"))
                            controller.checkTimerConsistency()
                        } else {
                            controller.handleState(VpnDisconnectedState("Ad cancelled"))
                        }
                    }
                } catch (e: Exception) {
                    // As a fallback, the flags are cleared and only an in-progress state is forced
                    // to Disconnected.
                    Logger.error(controller, "VpnController: Error in default ad onAdFailed callback: ", e.message)
                    controller.connecting.value = false
                    controller.rewardedAdShowing.value = false
                    controller.serverSwitchPending.value = false

                    if (controller.connectionState.value is VpnConnectingState || controller.connectionState.value is VpnDisconnectingState) {
                        controller.handleState(VpnDisconnectedState("Ad error"))
                    }
                }
                Unit
            }

            // Branch 4 receives whether the VPN is now connected. On false it notifies the ad
            // manager, clears connecting and marks the connection as not fresh, then returns
            // before any success logging.
            4 -> {
                val p1_cast = p1 as Boolean
                val owner = controller
                var asyncException: Exception? = null
                var value: String? = null

                try {
                    if (p1_cast) {
                        // The session id is read here and used after this try block, so a failure
                        // reading it leads straight to the recovery block.
                        value = owner.currentSessionId
                    } else {
                        owner.vpnTimerManager.adManager.onVpnDisconnected()
                        owner.connecting.value = false
                        owner.serverViewModel._isFreshConnection.update { false }
                        return Unit
                    }
                } catch (e: Exception) {
                    asyncException = e
                }

                val permissionStatus = owner.vpnTimerManager

                if (asyncException == null) {
                    try {
                        // SUCCESS is recorded only when a session id was present.
                        value?.let { id ->
                            owner.vpnPerformanceTracker.recordResult(
                                id,
                                VpnConnectionResult.SUCCESS,
                                null
                            )
                        }
                        f_2.logDebug(owner, "VpnController: Logging connection success - lastAdShown: ${owner.adShown}, lastAdFormat: ${owner.adFormat}")

                        // connection_response_time is the time elapsed since connectStartTime; a
                        // start 1200 ms ago gives 1200, and a null start gives 0.
                        owner.logAnalytics.track(
                            "vpn",
                            mapOf(
                                Pair("button", "connect"),
                                Pair("connection_state", "connected"),
                                Pair(
                                    "vpn_server_location",
                                    VpnController.formatServerLocation(owner.serverViewModel.selectedServerNameView.value)
                                ),
                                Pair(
                                    "vpn_server_city",
                                    VpnController.formatServerCity(owner.serverViewModel.selectedServerNameView.value)
                                ),
                                Pair("vpn_server_category", owner.getServerCategory()),
                                Pair("is_pro_user", owner.sharedPreferenceManager.getIsSubscriptionActive()),
                                Pair("ad_shown", owner.adShown),
                                Pair("ad_format", owner.adFormat ?: "none"),
                                Pair(
                                    "connection_response_time",
                                    owner.connectStartTime?.let { System.currentTimeMillis() - it } ?: 0L
                                )
                            ),
                            category = EventCategory.VPN
                        )
                        // The ad and timing fields are cleared after they are logged, so the next
                        // connection's event starts without them.
                        owner.adShown = false
                        owner.adFormat = null
                        owner.connectStartTime = null

                        // The countdown starts and the ad manager hears of the connection before
                        // connecting is cleared and the fresh-connection flag is set.
                        permissionStatus.startCountdown2("VPN connected")
                        permissionStatus.adManager.onVpnConnected()

                        owner.connectJob?.cancel(null)
                        owner.connecting.value = false
                        owner.serverViewModel._isFreshConnection.update { true }
                    } catch (e: Exception) {
                        asyncException = e
                    }
                }

                // Recovery here records UNKNOWN_ERROR and tracks the error with the received
                // connected flag. Unlike the ad branches, it changes no connection state or flags.
                asyncException?.let { exception ->
                    Logger.error(owner, "VpnController: Error in onVpnStateChanged callback: ", exception.message)
                    owner.currentSessionId?.let { id ->
                        owner.vpnPerformanceTracker.recordResult(
                            id,
                            VpnConnectionResult.UNKNOWN_ERROR,
                            "Connection state change error: ${exception.message}"
                        )
                    }
                    owner.logAnalytics.track(
                        "vpn_state_changed_error",
                        mapOf(
                            Pair("error", exception.message ?: "Unknown error"),
                            Pair("is_connected", p1_cast)
                        )
                    )
                }
                Unit
            }

            // Branch 5 follows the same steps as branch 2 but launches connectVpnAfterRewardedAd.
            // On failure it also clears the ad flags and tracks ad_complete_error.
            5 -> {
                val p1_cast = p1 as RewardTimePeriod
                try {
                    controller.connectJob?.cancel(null)
                    controller.lifecycleOwner?.let { owner ->
                        owner.lifecycleScope.launch {
                            controller.connectVpnAfterRewardedAd(p1_cast)
                        }
                    }
                } catch (e: Exception) {
                    Logger.error(controller, "VpnController: Error in onAdComplete callback: ", e.message)
                    controller.connecting.value = false
                    controller.rewardedAdShowing.value = false
                    controller.serverSwitchPending.value = false
                    controller.logAnalytics.track(
                        "ad_complete_error",
                        mapOf(
                            Pair("error", e.message ?: "Unknown error")
                        )
                    )
                }
                Unit
            }

            else -> {
                // Every other callbackId is treated as an ad failure. It clears ad tracking,
                // records AD_FAILED with the error's toString, and then chooses a state the same
                // way branch 3 does.
                val p1_cast = p1 as AdLoadError
                val owner = controller
                var asyncException: Exception? = null
                var credentials: Job? = null

                try {
                    credentials = owner.connectJob
                } catch (e: Exception) {
                    asyncException = e
                }

                if (asyncException == null) {
                    try {
                        // The flow reference is taken before the job is cancelled, and its value
                        // is read afterward when the state is chosen.
                        val currentState = owner.connectionState
                        credentials?.cancel(null)
                        f_2.logDebug(owner, "VpnController: Ad failed - clearing ad tracking")
                        owner.adShown = false
                        owner.adFormat = null

                        // AD_FAILED is recorded only when a session exists; the state handling
                        // below runs either way.
                        owner.currentSessionId?.let { id ->
                            owner.vpnPerformanceTracker.recordResult(
                                id,
                                VpnConnectionResult.AD_FAILED,
                                p1_cast.toString()
                            )
                        }

                        owner.connecting.value = false
                        owner.rewardedAdShowing.value = false
                        owner.serverSwitchPending.value = false

                        if (currentState.value is VpnConnectingState || currentState.value is VpnDisconnectingState) {
                            if (p1_cast != AdLoadError.USER_CANCELLED) {
                                owner.handleState(VpnErrorState(RewardCallbacks.errorMessage(p1_cast)))
                            } else {
                                owner.handleState(VpnDisconnectedState("Ad cancelled"))
                            }
                        } else {
                            if (p1_cast != AdLoadError.USER_CANCELLED) {
                                owner.onErrorMessage?.invoke(RewardCallbacks.errorMessage(p1_cast))
                            } else {
                                if (owner.isVpnConnected()) {
                                    owner.handleState(VpnConnectedState("Ad cancelled - VPN still active"))
                                    owner.checkTimerConsistency()
                                } else {
                                    owner.handleState(VpnDisconnectedState("Ad cancelled"))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        asyncException = e
                    }
                }

                // Recovery resets connecting along with the ad flags, which branch 1's recovery
                // does not, and moves only an in-progress state to Disconnected.
                asyncException?.let { exception ->
                    Logger.error(owner, "VpnController: Error in onAdFailed callback: ", exception.message)

                    val currentState = owner.connectionState

                    owner.connectJob?.cancel(null)
                    owner.connecting.value = false
                    owner.rewardedAdShowing.value = false
                    owner.serverSwitchPending.value = false

                    if (currentState.value is VpnConnectingState || currentState.value is VpnDisconnectingState) {
                        owner.handleState(VpnDisconnectedState("Ad error"))
                    }
                }
                Unit
            }
        }
    }
}
