/*
 * Collects isConnecting into VpnConnectionRequestCollector and hands it the given scope for
 * logging.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatFragment.observeVpnConnectionRequests(scope: CoroutineScope) {
    chatViewModel.isConnecting.collect(VpnConnectionRequestCollector(this, scope))
}
