/*
 * Wraps a TextToSpeech engine and keeps registered ImageViews tinted to show which message is
 * being read. speak strips HTML and records the utterance id. It then speaks at once, or, while
 * isReady is false, only stores the text in pendingText. TtsInitListener and TtsUtteranceListener
 * are built with this manager to receive the engine's callbacks. Tints come from
 * activeUtteranceId, activeView and isSpeaking(): updateAllViews gives activeView its highlight
 * color and every other view its normal color, and stopSpeaking clears both fields before
 * resetting tints.
 */
package app.vpn

import android.speech.tts.TextToSpeech
import android.text.Html
import android.util.Log
import android.widget.ImageView
import app.injection.ApplicationContextProvider

class TextToSpeechManager(
    context: ApplicationContextProvider,
) {
    val tts: TextToSpeech?
    @JvmField
    var activeUtteranceId: String? = null
    /**
     * Set only by registerView, when its message is the one currently speaking; updateAllViews
     * highlights no other view.
     */
    var activeView: ImageView? = null

    // first = normal color, second = highlight color
    val viewColors = mutableMapOf<ImageView, Pair<Int, Int>>()

    @JvmField
    var isReady = false
    @JvmField
    var pendingText: String? = null

    var onSpeechFinished: (() -> Unit)? = null

    companion object {
        private const val TAG = "TextToSpeechManager"
        @JvmStatic
        fun log(message: String) = Log.d(TAG, message)
    }

    init {
        tts = TextToSpeech(context, TtsInitListener(this))

        tts?.setOnUtteranceProgressListener(TtsUtteranceListener(this))
    }

    /**
     * Simple streamlined method to check if TTS is currently speaking
     */
    fun isSpeaking(): Boolean = tts?.isSpeaking ?: false

    /**
     * Efficient check if a specific utterance is active
     */
    fun isUtteranceActive(utteranceId: String): Boolean {
        val isActive = utteranceId == activeUtteranceId && isSpeaking()
        log("Checking if utterance $utteranceId is active: $isActive (current active: $activeUtteranceId, speaking: ${isSpeaking()})")// Log for debugging
        return isActive
    }

    fun registerView(view: ImageView, normalColor: Int, highlightColor: Int, messageId: String) {
        // Store colors for this view
        viewColors[view] = Pair(normalColor, highlightColor)

        if (isUtteranceActive(messageId)) {
            log("Registering active TTS view for message $messageId - highlighting")
            view.background?.setTint(highlightColor)
        } else {
            view.background?.setTint(normalColor)
        }
        // Repeats the first check so that a matching view also becomes activeView; registering
        // message "a" while "a" is speaking both tints and records that view.
        if (messageId == activeUtteranceId && isSpeaking()) {
            log("Setting this as active TTS view: $view for message $messageId")
            activeView = view
            view.background?.setTint(highlightColor)
        }
    }

    fun speak(text: String, utteranceId: String) {
        val cleanText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()

        if (isReady) {
            log("Speaking text with utterance ID: $utteranceId")
            activeUtteranceId = utteranceId
            updateAllViews()
            // QUEUE_FLUSH drops anything queued or playing, so only the latest speak call is
            // heard.
            tts?.speak(cleanText, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
        } else {
            // Before initialization the text is only stored; a second call before then overwrites
            // both pendingText and the id.
            pendingText = cleanText
            activeUtteranceId = utteranceId
        }
    }

    fun stopSpeaking() {
        log("Stopping speech - current activeTtsId: $activeUtteranceId, activeTtsView: $activeView")

        tts?.stop()

        // Captured before the fields are cleared so its normal color can still be looked up
        // afterwards.
        val previousView = activeView

        activeUtteranceId = null
        activeView = null

        previousView?.let { view ->
            val colors = viewColors[view]
            colors?.first?.let { normalColor ->
                log("Directly resetting active view to normal color: $normalColor")
                view.background?.setTint(normalColor)
            }
        }

        updateAllViews()
    }

    /**
     * Re-applies the highlight to the active view while speech is in progress, then refreshes all views.
     */
    fun refreshHighlight() {
        val view = activeView
        if (isSpeaking() && activeUtteranceId != null && view != null) {
            viewColors[view]?.let { colors ->
                log("Ensuring TTS view consistency - highlighting active view: $activeView")
                view.background?.setTint(colors.second)
            }
        }
        updateAllViews()
    }

    fun updateAllViews() {
        log("Updating all views - activeTtsId: $activeUtteranceId, isSpeaking: ${isSpeaking()}, activeTtsView: $activeView")

        viewColors.forEach { (view, colors) ->
            if (activeUtteranceId != null && isSpeaking()) {
                if (view == activeView) {
                    log("Highlighting view ${view} with color ${colors.second}")
                    view.background?.setTint(colors.second)
                } else {
                    view.background?.setTint(colors.first)
                }
            } else {
                view.background?.setTint(colors.first)
            }
        }
    }
}
