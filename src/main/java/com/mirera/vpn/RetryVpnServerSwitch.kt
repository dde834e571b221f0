/*
 * Restarts the connection to the server that is already selected, by tearing everything down and
 * starting it again. It reads the stored server URL and name, then stops handshake monitoring,
 * stops Hysteria2, clears its error state and stops the VPN interface, in that order, with fixed
 * pauses between steps. It checks that both report stopped, then starts the VPN service again with
 * the same URL and name. The first three steps each catch their own exceptions so the teardown
 * keeps going. Any other exception reaches the outer catch, which runs a quick cleanup and returns
 * false.
 */
package com.mirera.vpn

import android.util.Log
import com.mirera.hysteria2.Hysteria2Server
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.Logger

/**
 * Used both as the Android log tag and as a prefix inside debug messages.
 */
private const val TAG = "Orvane/ui/VpnServerSwitchManager"

/**
 * Retries the current VPN server connection by performing a COMPLETE TEARDOWN
 * Stops ALL services, verifies clean state, then starts fresh
 */
internal suspend fun VpnServiceController.retryVpnServerSwitch(scope: CoroutineScope): Boolean {
    // The whole body is a single try expression, so its value is the return value: true once a
    // retry is attempted, false when no server is stored or an unguarded call throws.
    return try {
        val currentServerUrl = sharedPreferenceManager.getSelectedServerUrl()
        val currentServerName = sharedPreferenceManager.getSelectedServerName()

        // Both values must be non-null and non-empty; a stored URL with an empty name still takes
        // the else branch and returns false.
        if (currentServerUrl != null && !currentServerUrl.isEmpty()
                && currentServerName != null && !currentServerName.isEmpty()
        ) {
            f_2.logDebug(
                scope,
                "$TAG ========================================"
            )
            f_2.logDebug(scope, "$TAG Starting COMPLETE teardown for retry")
            f_2.logDebug(
                scope,
                "$TAG Server: " + currentServerName + " (" + currentServerUrl + ")"
            )
            f_2.logDebug(
                scope,
                "$TAG ========================================"
            )

            // Step 1: Stop handshake monitoring
            f_2.logDebug(
                scope,
                "$TAG [1/6] Stopping Hysteria handshake monitoring"
            )
            try {
                serviceHelper.stopHandshakeService()
                // Each stop is followed by a fixed pause rather than a state check, so the next
                // component is touched only after a set time.
                delay(500)
            } catch (e: Exception) {
                Log.w(
                    TAG,
                    "Error stopping handshake monitoring (continuing anyway): " + e.message
                )
            }

            // Step 2: Stop Hysteria2 immediately
            f_2.logDebug(
                scope,
                "$TAG [2/6] Stopping Hysteria2 service"
            )
            try {
                Hysteria2Server.stop()
                delay(1000) // Give it time to fully shutdown
                f_2.logDebug(
                    scope,
                    "$TAG Hysteria2 service stopped"
                )
            } catch (e: Exception) {
                Log.w(
                    TAG,
                    "Error stopping Hysteria2 (continuing anyway): " + e.message
                )
            }

            // Step 3: Reset Hysteria2 error state for clean retry
            f_2.logDebug(
                scope,
                "$TAG [3/6] Resetting Hysteria error state"
            )
            try {
                // Cleared after the stop and before the restart, so the start in step 6 begins
                // without error state left from the previous run.
                Hysteria2Server.resetErrorState()
                f_2.logDebug(
                    scope,
                    "$TAG Hysteria error state reset"
                )
            } catch (e: Exception) {
                Log.w(
                    TAG,
                    "Error resetting Hysteria state (continuing anyway): " + e.message
                )
            }

            // Step 4: Stop VPN interface

            f_2.logDebug(scope, "$TAG [4/6] Stopping VPN service")
            // Not wrapped in its own try: if this throws, verification and restart are skipped and
            // the outer catch returns false.
            vpnConnectionManager.stopVpnService(reason = "Retry-CompleteShutdown")
            delay(2000) // Give it extra time for full VPN teardown
            f_2.logDebug(
                scope,
                "$TAG VPN service stopped"
            )

            // Step 5: Verify clean state
            f_2.logDebug(scope, "$TAG [5/6] Verifying clean shutdown")
            // Both states are read once, after the 2000 ms wait above.
            val hysteria2Running: Boolean = Hysteria2Server.isRunning()
            val vpnActive: Boolean = vpnConnectionManager.isVpnActive()

            // This check only logs; if either service is still up, the code waits 2000 ms more and
            // goes on to restart without checking again.
            if (!hysteria2Running && !vpnActive) {
                f_2.logDebug(
                    scope,
                    "$TAG Clean shutdown verified - both services stopped"
                )
            } else {
                Log.w(
                    TAG,
                    "Services not fully stopped (H2: " + hysteria2Running + ", VPN: " + vpnActive + "), waiting longer..."
                )
                delay(2000) // Wait even longer if needed
            }

            // Step 6: Start fresh with same configuration
            f_2.logDebug(
                scope,
                "$TAG [6/6] Restarting services with same server: " + currentServerName
            )
            f_2.logDebug(
                scope,
                "$TAG Order: Hysteria2 → VPN (to avoid circular dependency)"
            )
            // Only the VPN start is called directly here; Hysteria2 is not started in this
            // function, and its state is only read afterwards.
            vpnConnectionManager.startVpnService(currentServerUrl, currentServerName)

            // Wait a bit for restart to complete
            delay(5000L)

            // Read after a fixed 5000 ms; the fixed delays add up to 500+1000+2000+5000 = 8500 ms,
            // or 10500 ms when the extra verification wait runs.
            val finalHysteria2State: Boolean = Hysteria2Server.isRunning()
            val finalVpnState: Boolean = vpnConnectionManager.isVpnActive()

            f_2.logDebug(
                scope,
                "$TAG ========================================"
            )
            f_2.logDebug(
                scope,
                "$TAG Retry complete - Status:"
            )
            f_2.logDebug(
                scope,
                "$TAG - Hysteria2: " + (if (finalHysteria2State) "CONNECTED" else "DISCONNECTED")
            )
            f_2.logDebug(
                scope,
                "$TAG - VPN: " + (if (finalVpnState) "CONNECTED" else "DISCONNECTED")
            )
            f_2.logDebug(
                scope,
                "$TAG ========================================"
            )

            // Three log outcomes: both up means success; VPN up alone means still establishing;
            // VPN down gives a warning whatever Hysteria2 reports. None of them changes the return
            // value.
            if (finalHysteria2State && finalVpnState) {
                f_2.logDebug(
                    scope,
                    "$TAG ✓ Successfully retried connection to " + currentServerName
                )
            } else if (finalVpnState) {
                f_2.logDebug(
                    scope,
                    "$TAG ⚠ Retry initiated for " + currentServerName + ", services still establishing..."
                )
            } else {
                Log.w(
                    TAG,
                    "✗ Retry initiated but connection not yet established"
                )
            }

            // Returned even when both final states are false, so true means the retry ran, not
            // that it connected.
            true
        } else {
            Log.e(
                TAG,
                "Cannot retry - no server currently selected or invalid configuration"
            )
            false
        }
    } catch (e: Exception) {
        Log.e(
            TAG,
            "✗ Critical error during server retry: " + e.message,
            e
        )
        // Emergency cleanup on error
        try {
            f_2.logDebug(
                scope,
                "$TAG Attempting emergency cleanup after retry failure"
            )
            // Cleanup runs in a different order (Hysteria2, VPN, handshake) with no pauses; all
            // three share one try, so a throw skips the remaining stops.
            Hysteria2Server.stop()
            vpnConnectionManager.stopVpnService(reason = "RetryFailure-Cleanup")
            serviceHelper.stopHandshakeService()
        } catch (cleanupError: Exception) {
            Logger.w(
                "Emergency cleanup also failed: ",
                cleanupError.message,
                TAG
            )
        }
        // Every exception path ends here with false, whether or not the cleanup succeeded.
        false
    }
}
