/*
 * Collects adState with a new RetryStateCollector for the fragment, suspending until the flow
 * completes or the caller is cancelled.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

class ObserveQueryRetryAction(
    private val fragment: ChatFragment
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        fragment.chatViewModel.adState
            .collect(RetryStateCollector(fragment))
    }
}
