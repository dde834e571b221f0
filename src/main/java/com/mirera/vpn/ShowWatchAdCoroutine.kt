/*
 * Shows a rewarded ad only when the VPN is active and the device has a network connection. If
 * either check fails, the ad-showing flag is cleared and an error message is sent. Ad callbacks
 * are wired to the controller before show() runs. Errors from show() go to
 * ScopeUtils.handleCancellation and are then rethrown. Non-cancellation errors are also reported
 * to CrashReporter. The outer handler logs the error, clears the flag and shows a generic retry
 * message.
 */
package com.mirera.vpn

import logging.Logger
import com.mirera.util.NetworkUtils
import com.mirera.util.ScopeUtils
import com.mirera.vgep.R
import kotlinx.coroutines.CoroutineScope
import crash.CrashReporter
import java.util.concurrent.CancellationException

class ShowWatchAdCoroutine(private val controller: VpnController) {
    
    operator fun invoke(scope: CoroutineScope) {
            try {
                val connectionManager = controller.getConnectionManager()
                val context = controller.getContext()
                val _rewardedAdShowing = controller.getRewardedAdShowing()
                
                // Check if VPN is connected
                if (!connectionManager.isVpnActive()) {
                    // The flag is cleared on each early return so it does not stay set.
                    _rewardedAdShowing.value = false
                    // If no error callback is set, the message is dropped.
                    controller.getOnErrorMessage()?.invoke("Please connect to VPN first!")
                    return
                }
                
                // Check internet connectivity
                if (!NetworkUtils.isConnected(context)) {
                    _rewardedAdShowing.value = false
                    controller.getOnErrorMessage()?.invoke(context.getString(R.string.no_internet_connection_message))
                    return
                }
                
                // Set ad callbacks and show the ad
                val vpnAdController = controller.getVpnAdController()
                // Callbacks are set before show() so every ad event reaches the controller.
                vpnAdController.setCallbacks(
                    onRewardGranted = { controller.onAdComplete() },
                    onAdDismissed = { controller.onAdCancelled() },
                    onAdFailed = { message -> controller.onAdFailed(message) },
                    onAdShown = { controller.onAdShown() }
                )
                
                try {
                    vpnAdController.show()
                } catch (e: CancellationException) {
                    ScopeUtils.handleCancellation(scope, e)
                    // A cancellation is still an Exception, so the outer handler also catches it
                    // and shows the generic message.
                    throw e
                } catch (e: Exception) {
                    ScopeUtils.handleCancellation(scope, e)
                    try {
                        // A failure inside the crash reporter is ignored so the original exception
                        // is still rethrown.
                        CrashReporter.getInstance().recordException(e)
                    } catch (_: Exception) {
                    }
                    throw e
                }
            } catch (e: Exception) {
                Logger.debug(scope, "Error in showWatchAd: ${e.message}")
                controller.getRewardedAdShowing().value = false
                controller.getOnErrorMessage()?.invoke("Error loading ad. Please try again.")
            }
        
    }
}
