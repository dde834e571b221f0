/*
 * Handles one utterance-progress event for a TextToSpeechManager, chosen by eventType. Values 0
 * and 1 both stop speech and fire onSpeechFinished, while any other value only refreshes view
 * tints. An event whose utteranceId no longer matches activeUtteranceId is only logged, so a
 * flushed utterance cannot end a newer one.
 */
package app.vpn

class TtsCallbackRunnable(
    private val listener: TtsUtteranceListener,
    private val utteranceId: String,
    private val manager: TextToSpeechManager,
    private val eventType: Int,
) : Runnable {
    override fun run() {
        when (eventType) {
            0 -> {
                listener.log("TTS error occurred for utterance ID: $utteranceId")
                if (utteranceId == manager.activeUtteranceId) {
                    manager.stopSpeaking()
                    manager.onSpeechFinished?.invoke()
                }
            }

            1 -> {
                listener.log("TTS done for utterance ID: $utteranceId")
                if (utteranceId == manager.activeUtteranceId) {
                    manager.stopSpeaking()
                    manager.onSpeechFinished?.invoke()
                }
            }

            else -> {
                listener.log("TTS started for utterance ID: $utteranceId")
                if (utteranceId == manager.activeUtteranceId) {
                    manager.updateAllViews()
                }
            }
        }
    }
}
