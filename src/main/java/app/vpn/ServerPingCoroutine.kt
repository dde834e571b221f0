package app.vpn

import kotlinx.coroutines.withTimeoutOrNull

suspend fun Any?.serverPing(): Boolean {
    // A lookup running past 10 seconds yields null, which is reported as false.
    return withTimeoutOrNull(10000) {
        VpnConnectionStateChecker.getVpnInfo()
    } ?: false
}
