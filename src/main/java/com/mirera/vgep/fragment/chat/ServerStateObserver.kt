/*
 * Drives ChatStateCollector from serverState, passing scope through for its debug logging.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatFragment.collectServerState(scope: CoroutineScope) {
    chatViewModel.serverState.collect(ChatStateCollector(this, scope))
}
