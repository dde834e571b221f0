/*
 * Runs the VpnConnectionStateChecker block under a 10-second limit; a timeout yields false instead
 * of throwing.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

suspend fun Any?.serverPing(): Boolean {
    @Suppress("UNCHECKED_CAST")
    return withTimeoutOrNull(10000, VpnConnectionStateChecker(2, null) as suspend CoroutineScope.() -> Boolean) ?: false
}
