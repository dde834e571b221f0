/*
 * Combines isDownloading and downloadStateFlow and passes their latest values, in that order, to a
 * SendButtonVisibilityTransform. The collection is launched in the given scope, so invoke returns
 * at once instead of suspending.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class ObserveSendButtonVisibilityAction(
    private val fragment: ChatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {

        combine(
            fragment.chatViewModel.isDownloading,
            fragment.chatViewModel.downloadStateFlow,
            SendButtonVisibilityTransform(fragment, scope)::invoke
        ).launchIn(scope)
    }
}
