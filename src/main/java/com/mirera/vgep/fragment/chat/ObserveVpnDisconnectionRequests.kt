/*
 * Collects the view model's isError flag into VpnDisconnectionRequestCollector and hands it the
 * given scope.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatFragment.observeVpnDisconnectionRequests(scope: CoroutineScope) {
    chatViewModel.isError.collect(VpnDisconnectionRequestCollector(this, scope))
}
