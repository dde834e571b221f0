package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.CoroutineScope

/**
 * Observes transcription events from the voice recognition flow and handles
 * UI updates and message processing based on the transcription type.
 *
 * This collector listens to incoming transcription emissions, distinguishing between:
 *  - [FinalTranscription]: A complete and finalized speech-to-text result, used for processing
 *    messages.
 *  - [PartialTranscription]: Intermediate results of speech recognition, used for real-time
 *    feedback to the user.
 *
 * This function is suspendable and designed to be launched from a [CoroutineScope].
 */
suspend fun CoroutineScope.observeTranscriptions(fragment: VoiceModeFragment) {
    // Suspends until the transcription flow ends; launch it separately from the other observers so
    // it does not block them.
    fragment.voiceSessionServiceImpl.transcripts.collect(TranscriptionCollector(this, fragment))
}
