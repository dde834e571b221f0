// Stand-in for the app's own backends (REST bases https://servers.example/, https://auth.example/,
// https://subscriptions.example/, https://chat-api.example/ and the wss://mcp*.example voice
// sockets), which cannot be reached: one MockWebServer on loopback that app.network.BackendRedirect
// points those hosts at. It routes by the original host (header X-Original-Host) and path.
// Served so far: the VPN server list (GET https://servers.example/, optional ?category=) and the VPN
// servers' device registration (POST https://<server>.vpn.example/register) and proxy start
// (POST https://<server>.vpn.example/start-proxy), the voice-print
// endpoints (POST https://chat-api.example/voice/register and voice/detect, in VoiceBackend); the
// account and referral API of https://auth.example/ (AuthBackend); the AI assistant's chat socket
// wss://mcp.example/ws/voice (ChatBackend); its voice socket wss://mcp.service.example/ws/voice
// (VoiceSocketBackend).
package stubs.backend;

import app.network.BackendRedirect;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The backends' stand-in server: start(), getBaseUrl() for BackendRedirect, stop(). */
public class BackendServer {
    private static final List<Map<String, Object>> SERVERS = Arrays.asList(
            server("srv-de-fra", "Germany", "DE", "FRA", "Free", "Global", "Streaming"),
            server("srv-nl-ams", "Netherlands", "NL", "AMS", "Ad", "Global", "Amnezia"),
            server("srv-us-nyc", "United States", "US", "NYC", "Pro", "Global", "Gaming"),
            server("srv-sg-sin", "Singapore", "SG", "SIN", "Pro", "Hysteria", "Salamander"),
            server("srv-se-sto", "Sweden", "SE", "STO", "Free", "Tor"));

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final VoiceBackend voice = new VoiceBackend();
    private final AuthBackend auth = new AuthBackend();
    private final ChatBackend chat = new ChatBackend();
    /** Proxies opened by start-proxy: server host -> issued port. */
    private final Map<String, Integer> proxies = new LinkedHashMap<>();
    private static final int PROXY_FIRST_PORT = 1080;

    public BackendServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return route(request);
            }
        });
    }

    /** Listens on 127.0.0.1, on a free port. */
    public void start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The account and referral API, for tests that read issued codes or add Google accounts. */
    public AuthBackend getAuth() {
        return auth;
    }

    /** The AI assistant's chat socket (part R11), for tests that read queries or drop the socket. */
    public ChatBackend getChat() {
        return chat;
    }

    public HttpUrl getBaseUrl() {
        return server.url("/");
    }

    private MockResponse route(RecordedRequest request) {
        String host = request.getHeader(BackendRedirect.ORIGINAL_HOST);
        HttpUrl url = request.getRequestUrl();
        if ("servers.example".equals(host) && "GET".equals(request.getMethod()) && "/".equals(url.encodedPath())) {
            return json(servers(url.queryParameter("category")));
        }
        MockResponse extensionResponse = "servers.example".equals(host) ? extension.route(request, url.encodedPath()) : null;
        if (extensionResponse != null) return extensionResponse;
        if ("auth.example".equals(host)) {
            return auth.route(request, url.encodedPath());
        }
        if (host != null && host.endsWith(".vpn.example") && "POST".equals(request.getMethod())
                && "/register".equals(url.encodedPath())) {
            return register(host, request.getBody().readUtf8());
        }
        if ("mcp.example".equals(host) && "/ws/voice".equals(url.encodedPath())) {
            return chat.upgrade();
        }
        if ("mcp.service.example".equals(host) && "/ws/voice".equals(url.encodedPath())) return voiceSocket.upgrade();
        if (host != null && host.endsWith(".vpn.example") && "POST".equals(request.getMethod())
                && "/start-proxy".equals(url.encodedPath())) {
            return startProxy(host);
        }
        if ("chat-api.example".equals(host)) {
            MockResponse voiceResponse = voice.route(request, url.encodedPath());
            if (voiceResponse != null) return voiceResponse;
            if ("POST".equals(request.getMethod()) && "/chat".equals(url.encodedPath())) {
                return inspection.answer(request.getBody().readUtf8());
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** The filter type ("type") of each registration, in order: what the app asked the servers for. */
    private final List<String> registeredTypes = java.util.Collections.synchronizedList(new ArrayList<>());

    public List<String> getRegisteredTypes() {
        return registeredTypes;
    }

    /**
     * A VPN server's device registration: {device_id, type} gives {message, client_config}, a
     * WireGuard config with a fresh key pair stand-in and a tunnel address fixed per device.
     */
    private MockResponse register(String host, String body) {
        Map<?, ?> req = gson.fromJson(body, Map.class);
        Object deviceId = req == null ? null : req.get("device_id");
        if (!(deviceId instanceof String) || ((String) deviceId).isEmpty()) {
            return json(Map.of("message", "device_id is required")).setResponseCode(400);
        }
        registeredTypes.add(String.valueOf(req.get("type")));
        int n = Math.floorMod(deviceId.hashCode(), 65000) + 2;
        String config = "[Interface]\n"
                + "PrivateKey = " + randomKey() + "\n"
                + "Address = 10.8." + (n / 256) + "." + (n % 256) + "/32\n"
                + "DNS = 1.1.1.1\n\n"
                + "[Peer]\n"
                + "PublicKey = " + randomKey() + "\n"
                + "Endpoint = " + host + ":51820\n"
                + "AllowedIPs = 0.0.0.0/0, ::/0\n";
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("message", "registered");
        reply.put("client_config", config);
        return json(reply);
    }

    /**
     * Opens (or returns the already open) share-VPN proxy of one VPN server: {host, port}, the
     * server's host and a port issued to it from PROXY_FIRST_PORT upwards.
     */
    private synchronized MockResponse startProxy(String host) {
        Integer port = proxies.get(host);
        if (port == null) {
            port = PROXY_FIRST_PORT + proxies.size();
            proxies.put(host, port);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("host", host);
        reply.put("port", port);
        return json(reply);
    }

    private static String randomKey() {
        byte[] key = new byte[32];
        new java.security.SecureRandom().nextBytes(key);
        return java.util.Base64.getEncoder().encodeToString(key);
    }

    /** The server list; with a category, only the servers whose serverType names it (any case). */
    private static List<Map<String, Object>> servers(String category) {
        if (category == null || category.isEmpty()) {
            return SERVERS;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : SERVERS) {
            for (Object type : (List<?>) s.get("serverType")) {
                if (category.equalsIgnoreCase((String) type)) {
                    found.add(s);
                    break;
                }
            }
        }
        return found;
    }

    /** One entry with the fields of com.mirera.data.remote.dto.ServerResponse. */
    private static Map<String, Object> server(String id, String name, String country, String city, String level, String... types) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("_id", id);
        s.put("serverName", name);
        s.put("serverFlag", "https://servers.example/flags/" + country.toLowerCase() + ".png");
        s.put("url", "https://" + country.toLowerCase() + "-" + city.toLowerCase() + ".vpn.example");
        s.put("serverSubsLevel", level);
        s.put("serverType", Arrays.asList(types));
        s.put("countryCode", country);
        s.put("cityCode", city);
        return s;
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    // The Chrome-extension routes (payment-status, linked devices).
    private final ExtensionBackend extension = new ExtensionBackend();

    /** The extension links, for tests that link a browser or read what was linked. */
    public ExtensionBackend getExtension() {
        return extension;
    }

    // The URL inspection of POST https://chat-api.example/chat.
    private final UrlInspectionBackend inspection = new UrlInspectionBackend();

    /** The URL inspection, for tests that read which URLs were inspected. */
    public UrlInspectionBackend getInspection() {
        return inspection;
    }

    // The voice socket wss://mcp.service.example/ws/voice.
    private final VoiceSocketBackend voiceSocket = new VoiceSocketBackend();

    /** The voice socket, for tests that read the audio received and the transcripts sent. */
    public VoiceSocketBackend getVoiceSocket() {
        return voiceSocket;
    }
}
