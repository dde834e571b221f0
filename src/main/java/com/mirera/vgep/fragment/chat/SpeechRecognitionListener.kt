/*
 * Relays speech recognizer callbacks to the security settings fragment, which owns the speech
 * dialog and the listening flag. Start events show "Listening...", end of speech shows
 * "Processing...", partial results preview the interim text, and the first final match fills the
 * keyword input before the dialog closes. Errors and an invalid fragment state close the dialog at
 * once.
 */
package com.mirera.vgep.fragment.chat

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import com.bumptech.glide.f_2

/**
 * Speech recognition listener implementation
 */
class SpeechRecognitionListener(private val fragment: SecuritySettingsFragment) : RecognitionListener {

    override fun onReadyForSpeech(params: Bundle?) {
        f_2.logDebug(this, fragment.TAG + " Speech recognizer ready")
        fragment.updateSpeechDialogText("Listening...")
    }

    override fun onBeginningOfSpeech() {
        f_2.logDebug(this, fragment.TAG + " User started speaking")
        fragment.updateSpeechDialogText("Listening...")
    }

    /**
     * Audio level and raw buffer callbacks are ignored.
     */
    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
        f_2.logDebug(this, fragment.TAG + " User stopped speaking")
        // The flag is cleared as soon as capture ends, before any result or error arrives.
        fragment.isSpeechRecognizerListening = false
        fragment.updateSpeechDialogText("Processing...")
        // Don't hide dialog here - keep it until results are shown
        // The dialog will be hidden by hideSpeechRecognitionDialog() from onResults() or onError()
    }

    override fun onError(error: Int) {
        f_2.logDebug(this, fragment.TAG + " Speech recognition error: $error")
        fragment.isSpeechRecognizerListening = false
        fragment.hideSpeechRecognitionDialog()
        // ERROR_CLIENT and ERROR_SERVER share one wording but keep the numeric code, while both
        // network codes collapse into one message.
        val errorMessage = when (error) {
            SpeechRecognizer.ERROR_AUDIO -> "Audio recording error"
            SpeechRecognizer.ERROR_CLIENT -> "Service error: $error"
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Insufficient permissions"
            SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network error"
            SpeechRecognizer.ERROR_NO_MATCH -> "No speech detected"
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "Recognizer busy, try again"
            SpeechRecognizer.ERROR_SERVER -> "Service error: $error"
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "Speech timeout - no input detected"
            else -> "Unknown error: $error"
        }
        f_2.logDebug(this, fragment.TAG + " $errorMessage")
        // Only the permission error reaches the user as a toast; every other error is only logged.
        if (error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
            fragment.safeToast("Microphone permission required")
        }
    }

    override fun onResults(results: Bundle?) {
        // The fragment may be detached or its binding released while recognition runs, so results
        // are dropped rather than touching a missing view.
        try {
            // Safety check: ensure fragment is still in valid state
            if (!fragment.isAdded || fragment.context == null || fragment.binding == null) {
                f_2.logDebug(this, fragment.TAG + " Fragment not in valid state, skipping results")
                fragment.isSpeechRecognizerListening = false
                fragment.hideSpeechRecognitionDialog()
                return
            }

            val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            // Only the first candidate is used; alternative transcriptions are ignored.
            val spokenText = matches?.firstOrNull()

            // A missing or blank result closes the dialog immediately and leaves the keyword field
            // unchanged.
            if (spokenText.isNullOrBlank()) {
                f_2.logDebug(this, fragment.TAG + " No speech text recognized")
                fragment.hideSpeechRecognitionDialog()
            } else {
                f_2.logDebug(this, fragment.TAG + " Speech detected: $spokenText")
                fragment.updateSpeechDialogText(spokenText)

                // Add the recognized text to the keyword field
                try {
                    updateKeywordField(spokenText)
                } catch (e: Exception) {
                    f_2.logDebug(this, fragment.TAG + " Error updating keyword field: ${e.message}")
                    // The delayed close in updateKeywordField is scheduled last, so if writing the
                    // field fails the dialog must be closed here.
                    fragment.hideSpeechRecognitionDialog()
                }
            }
        } catch (e: Exception) {
            f_2.logDebug(this, fragment.TAG + " Error processing speech results: ${e.message}")
            fragment.isSpeechRecognizerListening = false
            fragment.hideSpeechRecognitionDialog()
        }

        // Reached after both the normal and catch paths; the early return above clears the flag
        // itself before leaving.
        fragment.isSpeechRecognizerListening = false
    }

    /**
     * Partial results only change the dialog text; the keyword field is filled from final results
     * alone.
     */
    override fun onPartialResults(partialResults: Bundle?) {
        try {
            val matches = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            val partialText = matches?.firstOrNull()

            if (!partialText.isNullOrBlank()) {
                // Update dialog with partial results for real-time feedback
                fragment.updateSpeechDialogText(partialText)
            }
        } catch (e: Exception) {
            f_2.logDebug(this, fragment.TAG + " Error processing partial results: ${e.message}")
        }
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

    private fun updateKeywordField(spokenText: String) {
        // Set the spoken text as keyword
        fragment.binding!!.keywordInput.setText(spokenText)

        // Position cursor at the end of text
        fragment.binding!!.keywordInput.setSelection(spokenText.length)

        // Keep dialog open briefly to show result
        f_2.logDebug(this, fragment.TAG + " Keyword updated: $spokenText")
        // The dialog stays up for 500 ms, posted on the root view, so the recognized text remains
        // visible before it closes.
        fragment.binding!!.root.postDelayed({
            fragment.hideSpeechRecognitionDialog()
        }, 500)
    }
}
