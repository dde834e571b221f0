/*
 * Forwards TextToSpeech utterance progress to the main thread. Each callback posts a
 * TtsCallbackRunnable carrying the utterance id and the manager, with code 2, 1 or 0 for start,
 * done and error.
 */
package app.vpn;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;

public final class TtsUtteranceListener extends UtteranceProgressListener {
    public final TextToSpeechManager owner;
    public TtsUtteranceListener(TextToSpeechManager owner) {
        this.owner = owner;
    }

    /** Logs under the manager's tag. */
    public final void log(String message) {
        TextToSpeechManager.log(message);
    }

    @Override
    public final void onStart(String utteranceId) {
        // These callbacks arrive on the speech engine's thread, so the work is posted to the main
        // looper; a new Handler is made on each call.
        new Handler(Looper.getMainLooper()).post(new TtsCallbackRunnable(this, utteranceId, owner, 2));
    }

    @Override
    public final void onDone(String utteranceId) {
        new Handler(Looper.getMainLooper()).post(new TtsCallbackRunnable(this, utteranceId, owner, 1));
    }

    @Override
    public void onError(String utteranceId) {
        new Handler(Looper.getMainLooper()).post(new TtsCallbackRunnable(this, utteranceId, owner, 0));
    }
}
