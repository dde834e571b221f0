package com.mirera.vpn

import android.net.VpnService
import com.mirera.domain.model.VpnConnectionResult
import fn.l1_2
import app.credentials.async.j
import app.credentials.async.p_2
import kotlin.concurrent.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Function reference whose target depends on [mode]: 0 requests VPN permission for the
 * [VpnController] (the argument is the continuation), 1 passes a throwable to the job,
 * 2 notifies the observers of invalidated table ids.
 */
internal class PermissionRequestReference(
    private val mode: Int = 0,
    private val controller: Any? = null,
) : (Any?) -> Any? {
    /**
     * Mode 0 runs requestVpnPermission on the given continuation without dispatching. The result
     * is either the Boolean or the suspension marker.
     */
    override fun invoke(arg: Any?): Any? =
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = arg as Continuation<Boolean>
                (suspend { requestVpnPermission() }).startCoroutineUninterceptedOrReturn(continuation)
            }
            1 -> {
                (controller as l1_2).j(arg as Throwable)
                Unit
            }
            else -> {
                notifyInvalidated(arg as Set<*>)
                Unit
            }
        }

    private fun notifyInvalidated(invalidated: Set<*>) {
        val providers = controller as j
        // Values are copied under the lock and invalidated after it is released, so no provider
        // call runs while the lock is held.
        val values = providers.d.withLock { providers.c.values.toList() }
        for (provider in values) {
            (provider as p_2).invalidate(invalidated)
        }
    }

    suspend fun requestVpnPermission(): Boolean {
        val c = controller as VpnController
        val tracker = c.vpnPerformanceTracker
        val contextToUse = c.activity
        // prepare returns null when VPN permission is already held, and an intent to request it
        // otherwise.
        val vpnIntent = VpnService.prepare(contextToUse)
        if (vpnIntent != null) {
            try {
                // Store current server info for the connection after permission is granted
                val serverViewModel = c.getServerViewModel()
                // The selected server is stored before the permission screen opens;
                // PermissionGrantReporter reads it back after the grant.
                c.lastServerId = serverViewModel.selectedServerUrlView.value
                c.lastServerName = serverViewModel.selectedServerNameView.value

                c.currentSessionId?.let { sessionId ->
                    tracker.markPermissionRequested(sessionId)
                }

                // Set callback to execute when permission is granted
                c.pendingPermissionAction = VpnControllerCallback(c, 2)

                c.onVpnStopCallback?.invoke()

                // The result of this activity arrives with request code 1001.
                contextToUse.startActivityForResult(vpnIntent, 1001)
            } catch (e: Exception) {
                logDebug(c, "VpnController: Error requesting VPN permission: ${e.message}")

                // Record permission request error
                c.currentSessionId?.let { sessionId ->
                    tracker.recordResult(
                        sessionId,
                        VpnConnectionResult.NETWORK_ERROR,
                        "Permission request failed: ${e.message}",
                    )
                }
            }
        } else {
            // Permission already granted
            return true
        }
        // Returns false both when the permission screen was launched and when launching failed. It
        // returns true only when permission was already held.
        return false
    }
}
