package app.vpn

import kotlinx.coroutines.withTimeoutOrNull

suspend fun Any?.connectivityCheck(): Boolean {
    // A check running past 10 seconds yields null, which is reported as false.
    return withTimeoutOrNull(10000) {
        AiVpnConnectionStateChecker.isConnected()
    } ?: false
}
