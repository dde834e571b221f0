// Stand-in for the Chrome-extension routes of the server API at https://servers.example/ (ApiService):
// a scanned extension session (its UUID) is linked to the phone's device id when the phone reports an
// active subscription; the phone lists its linked browsers and unlinks one by UUID.
package stubs.backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The extention/* routes of {@link BackendServer}. */
public class ExtensionBackend {
    private final Gson gson = new Gson();
    /** Linked sessions by UUID, in linking order. */
    private final Map<String, Map<String, Object>> links = new LinkedHashMap<>();
    private int nextId = 1;

    /** Links a browser session to [deviceId] as the extension's own pairing would; for tests. */
    public synchronized void link(String uuid, String deviceId, String os, String browser) {
        String now = now();
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("id", nextId);
        session.put("uuid", uuid);
        session.put("createdAt", now);
        session.put("updatedAt", now);
        session.put("expiresAt", now);
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("id", nextId++);
        device.put("deviceId", deviceId);
        device.put("os", os);
        device.put("browser", browser);
        device.put("ip", "127.0.0.1");
        device.put("city", "");
        device.put("region", "");
        device.put("country", "");
        device.put("createdAt", now);
        device.put("updatedAt", now);
        device.put("session", session);
        links.put(uuid, device);
    }

    /** The UUIDs linked to [deviceId]. */
    public synchronized List<String> linkedTo(String deviceId) {
        List<String> uuids = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : links.entrySet()) {
            if (deviceId.equals(e.getValue().get("deviceId"))) uuids.add(e.getKey());
        }
        return uuids;
    }

    /** Answers an extention/* request, or null when the path is not one of them. */
    public synchronized MockResponse route(RecordedRequest request, String path) {
        String method = request.getMethod();
        if ("POST".equals(method) && path.endsWith("/extention/payment-status")) {
            Map<?, ?> body = gson.fromJson(request.getBody().readUtf8(), Map.class);
            Object uuid = body == null ? null : body.get("uuid");
            Object deviceId = body == null ? null : body.get("device_id");
            // The outcome is the body's code (the app reads it from a 200 answer).
            if (!(uuid instanceof String) || ((String) uuid).isEmpty() || !(deviceId instanceof String)) {
                return json(200, status(400, "uuid and device_id are required"));
            }
            if (!Boolean.TRUE.equals(body.get("isSubscriptionActive"))) {
                return json(200, status(403, "an active subscription is required"));
            }
            link((String) uuid, (String) deviceId, "Chrome extension", "Chrome");
            return json(200, status(200, "linked"));
        }
        String prefix = "/extention/linked-devices/";
        if (!path.startsWith(prefix)) return null;
        String rest = path.substring(prefix.length());
        if ("POST".equals(method) && rest.endsWith("/delete")) {
            String uuid = rest.substring(0, rest.length() - "/delete".length());
            return links.remove(uuid) == null ? json(404, status(404, "no such link")) : json(200, status(200, "deleted"));
        }
        if ("GET".equals(method) && !rest.isEmpty() && !rest.contains("/")) {
            List<Object> data = new ArrayList<>();
            for (String uuid : linkedTo(rest)) data.add(links.get(uuid));
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", 200);
            body.put("status", "success");
            body.put("data", data);
            return json(200, body);
        }
        return null;
    }

    private static Map<String, Object> status(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        return body;
    }

    private MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
