/*
 * Runs the AiVpnConnectionStateChecker block under a 10-second limit, returning false on timeout.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

suspend fun Any?.connectivityCheck(): Boolean {
    @Suppress("UNCHECKED_CAST")
    return withTimeoutOrNull(10000, AiVpnConnectionStateChecker(2, null) as suspend CoroutineScope.() -> Boolean) ?: false
}
