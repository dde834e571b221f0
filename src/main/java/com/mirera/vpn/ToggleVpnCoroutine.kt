/*
 * Starts a VPN connection by subscription status: subscribed users start the service directly,
 * free users with quota go through startConnectWithVideo, and free users without quota go through
 * startConnectWithInterstitial. Any failure other than cancellation is logged, recorded as
 * NETWORK_ERROR against the current session if one exists, pushed to the controller as an error
 * state, and then tracked as an analytics event.
 */
package com.mirera.vpn

import com.mirera.domain.model.VpnConnectionResult
import com.bumptech.glide.f_2
import crash.CrashReporter
import formatting.StringFormatter
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

suspend fun CoroutineScope.toggleVpnCoroutine(
    controller: VpnController,
    serverLocation: String,
    serverCity: String
) {
    try {
        // Check if user is subscribed
        if (controller.prefs.isSubscriptionActive) {
            // Subscribed users: direct toggle
            controller.startVpnService(serverLocation, serverCity, "subscribed_user_toggle")
            f_2.logDebug(this, "Mirera/ui/VpnController Subscribed user, direct toggle")
        } else {
            // Free users: Check quota first
            val hasQuotaAvailable = controller.freeVpnQuotaManager.canUseFreeVpn(controller.context)
            if (hasQuotaAvailable) {
                f_2.logDebug(this, "Mirera/ui/VpnController Free user, quota available, toggling VPN")
                controller.startConnectWithVideo(
                    serverLocation,
                    serverCity
                )
            } else {
                f_2.logDebug(this, "Mirera/ui/VpnController Free user, quota not available, showing ad")
                controller.startConnectWithInterstitial(
                    serverLocation,
                    serverCity
                )
            }
        }

    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine's cancellation keeps propagating instead of
        // being logged and reported as a connection failure.
        throw e
    } catch (e: Exception) {
        StringFormatter.logError("VpnController: Error in toggleVpnConnection coroutine: ", e.message,this)

        // The performance result is recorded only when a session id exists; with no session the
        // error still reaches the state and analytics steps below.
        controller.currentSessionId?.let { sessionId ->
            controller.vpnPerformanceTracker.recordResult(
                sessionId,
                VpnConnectionResult.NETWORK_ERROR,
                "Toggle connection error: ${e.message}"
            )
        }

        // handleState runs in its own try so that a failure there cannot skip the analytics event.
        // Cancellation still propagates, and a failure of crash reporting is ignored.
        try {
            controller.handleState(VpnErrorState("Connection failed. Please try again."))
        } catch (e2: CancellationException) {
            f_2.logError(this, e2)
            throw e2
        } catch (e2: Exception) {
            f_2.logError(this, e2)
            try {
                CrashReporter.getInstance().recordException(e2)
            } catch (ignored: Exception) {
            }
        }

        // This event is tracked for every non-cancellation error, even when handleState itself
        // threw.
        controller.analytics.track(
            "fail_vpn_toggle_connection_error",
            mapOf(
                Pair("reason", "connection_error"),
                Pair("error", e.message ?: "Unknown error"),
                Pair("description", "VPN toggle failed due to connection error")
            ).toBundle()
        )
    }
}
