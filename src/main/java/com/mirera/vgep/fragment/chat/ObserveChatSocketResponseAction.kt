/*
 * Hands chat event observation to the view model's chatMessageUseCase, passing it both the
 * fragment's server and chat view models.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

class ObserveChatSocketResponseAction(
    private val fragment: ChatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.chatViewModel.chatMessageUseCase.observeChatEvents(
            fragment.serverViewModel,
            fragment.chatViewModel
        )
    }
}
