/*
 * Suspends while collecting the selected server flag flow, handing each value to
 * ServerFlagCollector along with this scope.
 */
package com.mirera.vgep.fragment.vpn

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectSelectedServerFlag(
    fragment: VpnConnectionFragment
) {
    fragment.serverViewModel.selectedServerFlag.collect(ServerFlagCollector(this, fragment))
}
