/*
 * Collects the chat view model's adEvents into QueryResponseConfirmedCollector, suspending until
 * the flow completes or the caller is cancelled.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

class ObserveQueryResponseConfirmedAction(
    private val fragment: ChatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.chatViewModel.adEvents
            .collect(QueryResponseConfirmedCollector)
    }
}
