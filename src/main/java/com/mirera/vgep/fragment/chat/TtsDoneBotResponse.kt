package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Handles the completion of a text-to-speech (TTS) session for bot's message.
 *
 * - Delays the restart of voice input by 1000ms (1 second).
 * - Ensures the fragment is still active, the microphone is not muted, and speech is not blocked.
 * - Restarts voice listening through the voice session service.
 *
 * @param fragment The [VoiceModeFragment] instance associated with the current UI and logic.
 */
suspend fun CoroutineScope.ttsDoneBotResponse(fragment: VoiceModeFragment) {
    // The one second pause lets audio output settle before listening resumes; the checks run after
    // it because state may change while waiting.
    delay(1000)
    if (!fragment.isDestroyed && !fragment.isMicMuted && !fragment.isBlockedForSpeech()) {
        f_2.logDebug(this, "CUSTOM_TAG: TTS onDone BOT_RESPONSE")
        // Listening restarts only if none of the three blocking flags became set during the delay.
        fragment.voiceSessionServiceImpl.startListening()
    }
}
