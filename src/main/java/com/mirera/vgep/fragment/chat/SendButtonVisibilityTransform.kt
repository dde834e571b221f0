/*
 * Decides from two booleans whether the send button or the mic button is shown. One of the two is
 * set visible and the other gone, and the decision is logged together with its inputs.
 */
package com.mirera.vgep.fragment.chat

import android.view.View
import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

class SendButtonVisibilityTransform(
    private val fragment: ChatFragment,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke(
        sendEnabled: Boolean,
        chatReady: Boolean
    ) {

        // Both flags must be true. For example, sendEnabled=true with chatReady=false shows the
        // mic button instead.
        val showSendButton = sendEnabled && chatReady

        // Prevent redundant UI updates
        if (fragment.binding?.sendButton?.visibility ==
            if (showSendButton) View.VISIBLE else View.GONE
        ) return

        fragment.binding?.sendButton?.visibility =
            if (showSendButton) View.VISIBLE else View.GONE

        // The mic button always gets the opposite of the send button, even though the early return
        // above checks only the send button.
        fragment.binding?.micButton?.visibility =
            if (showSendButton) View.GONE else View.VISIBLE

        f_2.logDebug(
            scope,
            "${fragment.TAG} - sendEnabled=$sendEnabled, chatReady=$chatReady, showSendButton=$showSendButton"
        )
    }
}
