/*
 * Suspending VpnController extension whose only step is calling updateServerAndReconnectVpn.
 */
package com.mirera.vpn

suspend fun VpnController.controllerDelayCoroutine()  {
    updateServerAndReconnectVpn()
}
