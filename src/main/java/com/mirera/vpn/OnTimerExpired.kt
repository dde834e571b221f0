/*
 * Builds a single Function0 whose behaviour is fixed by the index given at construction, and which
 * reads and changes the shared state of the VpnController it wraps. Indices 0, 1 and 7 build and
 * return objects: a tunnel config builder, a connection manager, and a PendingIntent that opens
 * the splash activity. Every other index runs a UI callback and returns Unit. These callbacks
 * clear or set the connecting, rewarded-ad and server-switch flags and cancel the pending connect
 * job. Some then move the controller to a connected or disconnected state, launch an interstitial
 * before disconnecting, or track a "vpn" analytics event.
 */
package com.mirera.vpn

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.VpnConnectionResult
import com.mirera.vgep.activity.CompanySplashActivity
import kotlinx.coroutines.launch
import logging.Logger
import app.tunnel.config.TunnelConfigBuilder

/**
 * Lazy initializers and UI callbacks of [VpnController], selected by [index].
 */
public class OnTimerExpired(private val controller: VpnController, private val index: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (this.index) {
            // Each object is built from the controller's current fields when invoke runs.
            0 -> return TunnelConfigBuilder(
                controller.context,
                controller.vpnStateListener,
                controller.sharedPreferenceManager,
                controller.configUtil
            )
            // The cast throws ClassCastException unless vpnAdTimerBridge holds a
            // TunnelConfigBuilder, such as the one case 0 returns.
            1 -> return VpnConnectionManager(
                controller.context,
                controller.sharedPreferenceManager,
                controller.logAnalytics,
                controller.vpnAdTimerBridge.value as TunnelConfigBuilder,
                controller.configUtil,
                controller.vpnStateListener,
                VpnAnalyticsBridge(controller),
                controller.paymentHandler
            )
            2 -> {
                // With no lifecycle owner, nothing is launched and the call does nothing.
                controller.lifecycleOwner?.let { lifecycleOwner ->
                    lifecycleOwner.lifecycleScope.launch {
                        controller.showInterstitialThenDisconnect()
                    }
                }
            }
            // This cancellation path clears the rewarded-ad and server-switch flags but leaves
            // connecting as it was. The state it reports is then chosen by whether the tunnel is
            // still up.
            3 -> {
                controller.connectJob?.cancel()
                controller.rewardedAdShowing.value = false
                controller.serverSwitchPending.value = false

                if (controller.isVpnConnected()) {
                    // While still connected, the timer is checked after the state change.
                    controller.handleState(VpnConnectedState("Watch ad cancelled"))
                    controller.checkTimerConsistency()
                } else {
                    controller.handleState(VpnDisconnectedState("Watch ad cancelled"))
                }
            }
            // This is the same reset as case 3, without the state change, and it always reports
            // the "watch ad" button.
            4 -> {
                controller.rewardedAdShowing.value = false
                controller.serverSwitchPending.value = false
                controller.connectJob?.cancel()
                val data: Map<String, Any?> = mapOf(
                    "button" to "watch ad",
                    "ad_shown" to true
                )
                controller.logAnalytics.track(
                    "vpn",
                    data,
                    EventCategory.VPN
                )
            }
            // Unlike case 3, this path clears only connecting, not the rewarded-ad or
            // server-switch flags.
            5 -> {
                controller.connectJob?.cancel()
                controller.connecting.value = false
                if (controller.isVpnConnected()) {
                    controller.handleState(VpnConnectedState("Ad cancelled"))
                    controller.checkTimerConsistency()
                } else {
                    controller.handleState(VpnDisconnectedState("Ad cancelled"))
                }
            }
            6 -> {
                controller.connecting.value = false
                controller.connectJob?.cancel()
                val data: Map<String, Any?> = mapOf(
                    "button" to "watch ad",
                    "ad_shown" to true
                )
                controller.logAnalytics.track(
                    "vpn",
                    data,
                    EventCategory.VPN
                )
            }
            7 -> {
                // Request code 0 is the same on both SDK branches, so only the flags value differs
                // between them.
                val intent: Intent = Intent(controller.context, CompanySplashActivity::class.java).setFlags(32768)
                lateinit var pendingIntent: PendingIntent
                if (Build.VERSION.SDK_INT >= 31) {
                    pendingIntent = PendingIntent.getActivity(controller.context, 0, intent, 67108864)
                } else {
                    pendingIntent = PendingIntent.getActivity(controller.context, 0, intent, 134217728)
                }
                return pendingIntent
            }
            8 -> {
                // This catch only covers starting the coroutine. An exception inside
                // showInterstitialThenDisconnect is raised in the launched coroutine, not here.
                try {
                    controller.lifecycleOwner?.let { lifecycleOwner ->
                        lifecycleOwner.lifecycleScope.launch {
                            controller.showInterstitialThenDisconnect()
                        }
                    }
                } catch (e: Exception) {
                    Logger.testError(
                        controller,
                        "VpnController: Error in onTimerFinished callback: ",
                        e.message
                    )
                }
            }
            9 -> {
                try {
                    com.bumptech.glide.f_2.logDebug(controller, "Velmora/ui/VpnController AI timer finished callback triggered - auto-disconnecting VPN")
                    controller.lifecycleOwner?.let { lifecycleOwner ->
                        lifecycleOwner.lifecycleScope.launch {
                            controller.showInterstitialThenDisconnect()
                        }
                    }
                } catch (e: Exception) {
                    com.bumptech.glide.f_2.logDebug(controller, "VpnController: Error in onAiTimerFinished callback: " + e.message)
                    e.printStackTrace()
                }
            }
            // The flags are cleared before the callback runs, and cleared again in the catch, so
            // they end false even when the callback throws.
            10 -> {
                try {
                    controller.connecting.value = false
                    controller.rewardedAdShowing.value = false
                    controller.serverSwitchPending.value = false
                    controller.onServerSwitchCallback?.invoke()
                } catch (e: Exception) {
                    Logger.testError(
                        controller,
                        "VpnController: Error in onPremiumClick callback: ",
                        e.message
                    )
                    controller.connecting.value = false
                    controller.rewardedAdShowing.value = false
                    controller.serverSwitchPending.value = false
                }
            }
            // This is the fullest cancel path. It records AD_CANCELLED against the current session
            // if there is one, then clears all three flags before choosing the state.
            11 -> {
                controller.currentSessionId?.let { sessionId ->
                    controller.vpnPerformanceTracker.recordResult(
                        sessionId,
                        VpnConnectionResult.AD_CANCELLED,
                        "User cancelled ad dialog"
                    )
                }

                controller.connectJob?.cancel()
                controller.connecting.value = false
                controller.rewardedAdShowing.value = false
                controller.serverSwitchPending.value = false

                if (controller.isVpnConnected()) {
                    controller.handleState(VpnConnectedState("Ad cancelled"))
                    controller.checkTimerConsistency()
                } else {
                    controller.handleState(VpnDisconnectedState("Ad cancelled"))
                }
            }
            // The opposite of the resets above: it marks a server switch as pending while the
            // rewarded ad shows.
            12 -> {
                controller.serverSwitchPending.value = true
                controller.rewardedAdShowing.value = true
            }
            else -> {
                controller.connecting.value = false
                controller.rewardedAdShowing.value = false
                controller.serverSwitchPending.value = false
                controller.connectJob?.cancel()
              // The button label is chosen in a set order. For example, adFormat "interstitial"
              // while the state is VpnConnectingState gives "connect", and a rewarded format gives
              // "watch ad" whatever the state.
              val button =
                  when {
                      controller.adFormat == "rewarded" -> "watch ad"
                      controller.connectionState.value is VpnConnectingState -> "connect"
                      else -> "select servers"
                  }

                val data: Map<String, Any?> = mapOf(
                    "button" to button,
                    "ad_shown" to true
                )
                controller.logAnalytics.track(
                    "vpn",
                    data,
                    EventCategory.VPN
                )
            }
        }
        // Only cases 0, 1 and 7 return earlier; every other index reaches this line.
        return Unit
    }
}
