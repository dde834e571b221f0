/*
 * Collects serverViewModel.loadingView with a ServerChangesCollector that receives the same scope,
 * suspending until the flow ends or is cancelled.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

class ObserveServerChangesAction(
    private val fragment: ChatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.serverViewModel.loadingView
            .collect(ServerChangesCollector(fragment, scope))
    }
}
