// Stand-in for the AI assistant's voice socket (wss://mcp.service.example/ws/voice,
// app.voice.VoiceSessionService). Speech recognition and the assistant are not rebuilt: the
// transcript is derived from the audio frames received (their length and pitch) and the reply from
// the transcript. Part of BackendServer (which routes the socket upgrade here).
package stubs.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

/**
 * The voice protocol as the app speaks it: {event:"start", payload} is answered by {event:"ready"};
 * {event:"voice_enable", payload:{sample_rate, encoding}} by {event:"voice_mode",
 * metadata:{enabled:true}} (also when it arrives before start, as the app's queue may send it);
 * binary frames are 16-bit little-endian PCM at the announced rate. The first loud frame of an
 * utterance gives {event:"stt_speech_start"}, each further one an {event:"stt"} partial transcript;
 * after {@link #UTTERANCE_MILLIS} of speech come {event:"transcript_final", text} and an
 * {event:"llm_response", text, metadata:{source:"voice"}} that answers it.
 */
public final class VoiceSocketBackend {
    static final int UTTERANCE_MILLIS = 1000;
    /** Mean absolute amplitude below which a frame counts as silence. */
    static final double SILENCE = 200;

    private final Gson gson = new Gson();
    private final List<String> transcripts = Collections.synchronizedList(new ArrayList<>());
    private volatile long audioBytes;

    /** The final transcripts sent so far, in order. */
    public List<String> getTranscripts() {
        synchronized (transcripts) {
            return new ArrayList<>(transcripts);
        }
    }

    /** The audio bytes received so far, over all sessions. */
    public long getAudioBytes() {
        return audioBytes;
    }

    MockResponse upgrade() {
        return new MockResponse().withWebSocketUpgrade(new Session());
    }

    /** One socket: its start state, audio format and the utterance being heard. */
    private final class Session extends WebSocketListener {
        boolean started;
        boolean enableRequested;
        int sampleRate = 16000;
        long utteranceSamples;
        long crossings;
        int previous;

        @Override
        public void onMessage(WebSocket socket, String text) {
            Map<?, ?> event = gson.fromJson(text, Map.class);
            Object name = event == null ? null : event.get("event");
            Object payload = event == null ? null : event.get("payload");
            if (payload instanceof Map && ((Map<?, ?>) payload).get("sample_rate") instanceof Number) {
                sampleRate = ((Number) ((Map<?, ?>) payload).get("sample_rate")).intValue();
            }
            if ("start".equals(name)) {
                started = true;
                send(socket, Map.of("event", "ready"));
                if (enableRequested) enableVoice(socket);
            } else if ("voice_enable".equals(name)) {
                enableRequested = true;
                if (started) enableVoice(socket);
            } else if ("sync".equals(name)) {
                send(socket, Map.of("event", "stt_ready", "text", "synced"));
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            audioBytes += bytes.size();
            if (!started) {
                send(socket, Map.of("event", "error", "text", "Invalid init payload: First message must include event='start'"));
                return;
            }
            int samples = bytes.size() / 2;
            if (samples == 0) return;
            double sum = 0;
            long frameCrossings = 0;
            int last = previous;
            for (int i = 0; i < samples; i++) {
                int v = (short) ((bytes.getByte(2 * i) & 0xff) | (bytes.getByte(2 * i + 1) << 8));
                sum += Math.abs(v);
                if ((v >= 0) != (last >= 0)) frameCrossings++;
                last = v;
            }
            previous = last;
            if (sum / samples < SILENCE) return;
            if (utteranceSamples == 0) send(socket, Map.of("event", "stt_speech_start"));
            utteranceSamples += samples;
            crossings += frameCrossings;
            if (utteranceSamples * 1000 < (long) UTTERANCE_MILLIS * sampleRate) {
                send(socket, Map.of("event", "stt", "text", transcript()));
                return;
            }
            String transcript = transcript();
            utteranceSamples = 0;
            crossings = 0;
            transcripts.add(transcript);
            send(socket, Map.of("event", "transcript_final", "text", transcript));
            Map<String, Object> metadata = new LinkedHashMap<>();
            metadata.put("source", "voice");
            metadata.put("success", true);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("event", "llm_response");
            reply.put("text", "I heard " + transcript + ".");
            reply.put("metadata", metadata);
            reply.put("is_final", true);
            send(socket, reply);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        private void enableVoice(WebSocket socket) {
            Map<String, Object> metadata = new LinkedHashMap<>();
            metadata.put("enabled", true);
            metadata.put("sample_rate", sampleRate);
            metadata.put("encoding", "linear16");
            send(socket, Map.of("event", "voice_mode", "metadata", metadata));
        }

        /** What was heard so far: its length and its pitch (from the zero-crossing rate). */
        private String transcript() {
            double seconds = utteranceSamples / (double) sampleRate;
            long pitch = Math.round(crossings / 2.0 / seconds);
            return String.format(Locale.ROOT, "%.1f seconds of speech at %d Hz", seconds, pitch);
        }
    }

    private void send(WebSocket socket, Object event) {
        socket.send(gson.toJson(event));
    }
}
