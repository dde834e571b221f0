/*
 * Runs the disconnect block built from the worker under a 10000 ms timeout, turning a timeout into
 * a RuntimeException.
 */
package app.vpn

import com.mirera.vgep.util.AiVpnTimeCheckWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class AiVpnDisconnectCoroutine(val worker: AiVpnTimeCheckWorker) {
    suspend fun run() {
        withTimeoutOrNull(10000, AiVpnTimeExpiryDisconnect(worker, null) as suspend CoroutineScope.() -> Unit) ?: throw RuntimeException("AI VPN disconnect operation timed out")
    }
}
