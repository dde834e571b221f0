/*
 * Collects chatViewModel.isLoading into SystemProcessingCollector, whose emit does nothing,
 * suspending while the flow runs.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

class ObserveSystemProcessingAction(
    private val fragment: ChatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.chatViewModel.isLoading
            .collect(SystemProcessingCollector)
    }
}
