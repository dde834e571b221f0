/*
 * Mirrors the last chat message into the voice UI. While speech is blocked and that message is a
 * typing or VPN placeholder, its text becomes the status, the mic button is refreshed and
 * listening is turned off. When speech is not blocked, a mic that is neither listening nor muted
 * gets a delayed check instead.
 */
package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2
import kotlinx.coroutines.CoroutineScope

/**
 * Observes the message list.
 * While a typing or VPN placeholder is the last bot message, the status is updated
 * and listening is stopped.
 */
internal suspend fun VoiceModeFragment.observeTypingState(scope: CoroutineScope) {
    chatViewModel.messages.collect { messageList ->
        val lastMessage = messageList.lastOrNull()
        // An empty list gives a null last message; if speech is blocked at that point, neither
        // branch runs.
        if (lastMessage != null && !lastMessage.isUser && isBlockedForSpeech()) {
            // Any other bot message id matches no case and leaves the status and listening
            // unchanged.
            when (lastMessage.id) {
                "typing_placeholder" -> {
                    updateStatusMessage(lastMessage.message, "setupObservers 662")
                    updateMicButtonVisual(isMicMuted)
                    if (chatViewModel.isListening) {
                        try {
                            // A failure here is logged instead of thrown, so collection keeps
                            // running for later lists.
                            chatViewModel.isListening = false
                        } catch (e: Exception) {
                            f_2.logDebug(
                                scope,
                                "$TAG Error stopping listening during AI processing: ${e.message}"
                            )
                        }
                    }
                }

                "connecting_vpn_placeholder" -> {
                    updateStatusMessage(lastMessage.message, "setupObservers 676")
                    updateMicButtonVisual(isMicMuted)
                    if (chatViewModel.isListening) {
                        try {
                            chatViewModel.isListening = false
                        } catch (e: Exception) {
                            f_2.logDebug(
                                scope,
                                "$TAG Error stopping listening during VPN operation: ${e.message}"
                            )
                        }
                    }
                }
            }
        } else if (!isBlockedForSpeech()) {
            if (!chatViewModel.isListening && !isMicMuted) {
                // Deferred mic state check
                view?.postDelayed({
                    // Rechecked after the 500 ms delay, because the fragment may be destroyed or
                    // speech blocked by then.
                    if (!isDestroyed && !isBlockedForSpeech()) {
                        isMicMuted
                    }
                }, 500)
            }
        }
    }
}
