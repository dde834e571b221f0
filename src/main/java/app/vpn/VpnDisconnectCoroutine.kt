/*
 * Runs the disconnect block built from the worker under a 10000 ms timeout, turning a timeout into
 * a RuntimeException.
 */
package app.vpn

import com.mirera.vgep.util.VpnTimeCheckWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class VpnDisconnectCoroutine(val worker: VpnTimeCheckWorker) {
    suspend fun run() {
        withTimeoutOrNull(10000, VpnTimeExpiryDisconnect(worker, null) as suspend CoroutineScope.() -> Unit) ?: throw RuntimeException("VPN disconnect operation timed out")
    }
}
