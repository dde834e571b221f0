/*
 * Connects the VPN from a coroutine. Failures other than cancellation go to onError, and
 * cancellation is rethrown, so the calling scope still cancels.
 */
package com.mirera.vpn

import kotlinx.coroutines.CancellationException

class ConnectVpnCoroutine(
    private val vpnManager: VpnController,
    private val onError: (String) -> Unit,
) {
    suspend operator fun invoke() {
        try {
            vpnManager.toggleVpnConnection(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A null exception message is reported as "Unknown error".
            onError(e.message ?: "Unknown error")
        }
    }
}
