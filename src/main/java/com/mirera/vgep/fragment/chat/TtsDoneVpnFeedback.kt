package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Handles the completion of a text-to-speech (TTS) session for VPN feedback.
 *
 * - Delays the restart of voice input by 1000ms (1 second).
 * - Ensures the fragment is still active, the microphone is not muted, and speech is not blocked.
 * - Restarts voice listening through the voice session service.
 *
 * @param fragment The [VoiceModeFragment] instance associated with the current UI and logic.
 */
suspend fun CoroutineScope.ttsDoneVpnFeedback(fragment: VoiceModeFragment) {
    // Waits one second, then rechecks destroyed, muted and blocked state, since any may have
    // changed meanwhile.
    delay(1000)
    if (!fragment.isDestroyed && !fragment.isMicMuted && !fragment.isBlockedForSpeech()) {
        // Listening starts before the log line here, unlike the bot response handler; the order
        // has no effect on behaviour.
        fragment.voiceSessionServiceImpl.startListening()
        f_2.logDebug(this, "CUSTOM_TAG: TTS onDone VPN_FEEDBACK")
    }
}
