package app.vpn

import com.mirera.vgep.util.VpnTimeCheckWorker
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs the expiry disconnect under a 10000 ms limit, failing loudly on timeout.
 */
class VpnDisconnectCoroutine(val worker: VpnTimeCheckWorker) {
    suspend fun run() {
        withTimeoutOrNull(10000) {
            VpnTimeExpiryDisconnect(worker)
        } ?: throw RuntimeException("VPN disconnect operation timed out")
    }
}
