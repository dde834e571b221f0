// Stand-in for the voice-print endpoints of https://chat-api.example/ (chatapi.VoiceApi):
// POST voice/register enrols a speaker from two WAV samples, POST voice/detect names the enrolled
// speaker whose voice is nearest to one sample. Part of BackendServer (which routes to it).
package stubs.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Enrolled voices per device. A voice is summed up by two numbers computed from the 16-bit PCM of
 * its WAV samples: the mean absolute amplitude and the zero-crossing rate. A sample is identified
 * as the enrolled speaker whose numbers are nearest, if they lie within {@link #TOLERANCE}
 * (relative distance); silence or an empty sample matches nobody.
 */
final class VoiceBackend {
    static final double TOLERANCE = 0.25;

    private static final class Speaker {
        final String role;
        final String name;
        final double[] print;

        Speaker(String role, String name, double[] print) {
            this.role = role;
            this.name = name;
            this.print = print;
        }
    }

    private final Map<String, List<Speaker>> speakers = new HashMap<>();
    private final Gson gson = new Gson();

    /** Handles POST /voice/register and /voice/detect; null for any other request. */
    synchronized MockResponse route(RecordedRequest request, String path) {
        if (!"POST".equals(request.getMethod())) return null;
        if (!"/voice/register".equals(path) && !"/voice/detect".equals(path)) return null;
        Map<String, byte[]> parts;
        try {
            parts = parts(request);
        } catch (IOException | RuntimeException e) {
            return error(400, "multipart body expected");
        }
        String deviceId = text(parts.get("device_id"));
        if (deviceId.isEmpty()) return error(422, "device_id is required");
        if ("/voice/register".equals(path)) {
            String role = text(parts.get("role"));
            String name = text(parts.get("name"));
            if (!role.equals("parent") && !role.equals("child")) return error(422, "role must be one of: parent, child");
            double[] a = print(parts.get("audio_1"));
            double[] b = print(parts.get("audio_2"));
            if (a == null || b == null) return error(422, "two non-silent WAV samples are required");
            double[] avg = {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2};
            List<Speaker> list = speakers.computeIfAbsent(deviceId, k -> new ArrayList<>());
            list.removeIf(s -> s.role.equals(role) && s.name.equals(name));
            list.add(new Speaker(role, name, avg));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("success", true);
            return json(body);
        }
        double[] p = print(parts.get("audio"));
        if (p == null) return error(422, "a non-silent WAV sample is required");
        Speaker best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Speaker s : speakers.getOrDefault(deviceId, new ArrayList<>())) {
            double d = distance(p, s.print);
            if (d < bestDistance) {
                bestDistance = d;
                best = s;
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        boolean found = best != null && bestDistance <= TOLERANCE;
        body.put("found", found);
        if (found) {
            body.put("name", best.name);
            body.put("role", best.role);
        } else {
            body.put("detail", "Voice not recognized");
        }
        return json(body);
    }

    /** {mean |amplitude| / 32768, zero crossings per sample} of a 44-byte-header PCM16 WAV; null if silent. */
    static double[] print(byte[] wav) {
        if (wav == null || wav.length <= 46) return null;
        int samples = (wav.length - 44) / 2;
        double sum = 0;
        int crossings = 0;
        int previous = 0;
        for (int i = 0; i < samples; i++) {
            int v = (short) ((wav[44 + 2 * i] & 0xff) | (wav[45 + 2 * i] << 8));
            sum += Math.abs(v);
            if (i > 0 && (v >= 0) != (previous >= 0)) crossings++;
            previous = v;
        }
        double level = sum / samples / 32768.0;
        if (level < 1e-4) return null;
        return new double[] {level, crossings / (double) samples};
    }

    private static double distance(double[] a, double[] b) {
        double d = 0;
        for (int i = 0; i < a.length; i++) {
            double scale = Math.max(Math.abs(a[i]), Math.abs(b[i]));
            if (scale > 0) d = Math.max(d, Math.abs(a[i] - b[i]) / scale);
        }
        return d;
    }

    private static Map<String, byte[]> parts(RecordedRequest request) throws IOException {
        MediaType type = MediaType.parse(request.getHeader("Content-Type"));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw new IOException("no boundary");
        Map<String, byte[]> out = new HashMap<>();
        Buffer body = request.getBody().clone();
        try (MultipartReader reader = new MultipartReader(body, boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = disposition == null ? null : disposition.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = part.body().readByteArray();
                if (name != null) out.put(name, bytes);
            }
        }
        return out;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private MockResponse error(int code, String detail) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("detail", detail);
        return json(body).setResponseCode(code);
    }
}
