/*
 * Handles TextToSpeech engine start-up for a TextToSpeechManager. On success it marks the manager
 * ready and speaks any text queued before start-up; otherwise it logs the failure status.
 */
package app.vpn;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TextToSpeechManager owner;
    public TtsInitListener(TextToSpeechManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            owner.isReady = true;
            if (owner.pendingText != null) {
                String utteranceId = owner.activeUtteranceId != null ? owner.activeUtteranceId : "";
                owner.speak(owner.pendingText, utteranceId);
                // Cleared only after speak, so the queued text is spoken once.
                owner.pendingText = null;
            }
        } else {
            TextToSpeechManager.log("TTS initialization failed (status=" + status + ")");
        }
    }
}
