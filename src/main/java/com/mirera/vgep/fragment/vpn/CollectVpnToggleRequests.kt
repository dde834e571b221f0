/*
 * Suspends while collecting toggle requests, handing each one to VpnToggleCollector along with
 * this scope.
 */
package com.mirera.vgep.fragment.vpn

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectVpnToggleRequests(
    fragment: VpnConnectionFragment
) {
    fragment.serverViewModel.vpnToggleRequests.collect(VpnToggleCollector(fragment, this))
}
