// Stand-in for the app's own backends (REST bases https://servers.example/, https://auth.example/,
// https://subscriptions.example/, https://chat-api.example/ and the wss://mcp*.example voice
// sockets), which cannot be reached: one MockWebServer on loopback that app.network.BackendRedirect
// points those hosts at. It routes by the original host (header X-Original-Host) and path.
// Served so far: the VPN server list (GET https://servers.example/, optional ?category=).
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

    public HttpUrl getBaseUrl() {
        return server.url("/");
    }

    private MockResponse route(RecordedRequest request) {
        String host = request.getHeader(BackendRedirect.ORIGINAL_HOST);
        HttpUrl url = request.getRequestUrl();
        if ("servers.example".equals(host) && "GET".equals(request.getMethod()) && "/".equals(url.encodedPath())) {
            return json(servers(url.queryParameter("category")));
        }
        return new MockResponse().setResponseCode(404);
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
}
