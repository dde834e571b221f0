package com.mirera.vgep.fragment.chat

import com.bumptech.glide.f_2

import com.mirera.domain.model.MessageInputType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.voice.FinalTranscript as FinalTranscription
import app.voice.PartialTranscript as PartialTranscription
import app.voice.TranscriptUpdate as Transcription

/**
 * Collector responsible for handling speech transcriptions.
 *
 * This collector processes two types of transcription updates:
 *
 * 1. **Partial transcriptions** — Intermediate speech-to-text values. These show live feedback on screen.
 * 2. **Final transcriptions** — Complete sentence or phrase from the user's speech.
 *    Once received, it is added to the chat.
 *
 * @param scope The coroutine scope used for logging
 * @param fragment The [VoiceModeFragment] associated with the current UI
 */
internal class TranscriptionCollector(private val scope: CoroutineScope, private val fragment: VoiceModeFragment) :
    FlowCollector<Transcription> {
    /**
     * Called when a new transcription is available from the speech-to-text engine.
     *
     * Based on the type of transcription, this function updates the UI and performs actions accordingly:
     *
     * - [FinalTranscription]:
     *   - Updates the UI with the recognized text.
     *   - Triggers message handling to process the recognized speech as a user message.
     *
     * - [PartialTranscription]:
     *   - Shows the intermediate result in the UI without triggering message processing.
     *   - Enables real-time feedback for the user while speaking.
     */
    override suspend fun emit(value: Transcription) {
        f_2.logDebug(scope,"${fragment.TAG} received transcription: $value")

        when (value) {
            is PartialTranscription -> {
                // Partial text only refreshes the transcript view; nothing is sent to the chat
                // until a final result arrives.
                fragment.binding?.transcriptText?.text = value.text
            }

            is FinalTranscription -> {
                f_2.logDebug(scope,"${fragment.TAG} Transcription: $value")
                // binding is null after the view is gone, so the UI write is skipped but the
                // message below is still added.
                fragment.binding?.transcriptText?.text = value.text

                // Streaming is flagged before the user message is added so the reply that follows
                // is treated as streamed.
                fragment.chatViewModel.isStreaming = true

                // Leftover link and placeholder state from the previous reply is cleared first so
                // it is not attached to the new message.
                fragment.chatViewModel.clearPlayStoreUrl()

                // Clean up any previous message download placeholder
                fragment.chatViewModel.removeDownloadPlaceholder()

                // fromSpeech and CALL mark this message as spoken in voice mode rather than typed.
                fragment.chatViewModel.addUserMessage(value.text, true, MessageInputType.CALL)
            }
        }

    }
}
