// Stand-in for the AI assistant's chat socket (wss://mcp.example/ws/voice, app.socket.SocketConnectionServiceImpl).
// The assistant itself is not rebuilt: each reply is derived from the query it answers. Part of
// BackendServer (which routes the socket upgrade here).
package stubs.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The chat protocol as the app speaks it: the client's {event:"start", payload} is answered by
 * {event:"ready"}; each {event:"chat", payload:{query, ...}} by {event:"chat_input"} and then an
 * {event:"llm_response", text, metadata:{source:"chat", ...}}. A query asking to connect the VPN is
 * answered with the select_best_vpn_server tool (change_server, the recommended server and the AI
 * timer in minutes); a query asking to look something up or search for it with a web search
 * (advance_web_search_response: a summary, the search pages on the topic as citations, related
 * questions); any other query with a plain reply that quotes it.
 */
public final class ChatBackend {
    /** The server the assistant recommends (a Free server of the list) and its timer in minutes. */
    static final String RECOMMENDED_SERVER = "srv-de-fra";
    static final double AI_TIMER_MINUTES = 30.0;
    /** Where the web search's citations point: its result pages, one per source. */
    static final String[] SEARCH_SOURCES = {"https://search.example/results?q=", "https://wiki.example/search?q="};
    private static final Pattern LOOK_UP = Pattern.compile("(?i)\\b(?:look\\s+up|search(?:\\s+for)?)\\s+(.+)");

    private final Gson gson = new Gson();
    private final List<WebSocket> open = Collections.synchronizedList(new ArrayList<>());
    private final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    /** The queries received so far, in order. */
    public List<String> getQueries() {
        synchronized (queries) {
            return new ArrayList<>(queries);
        }
    }

    /** Closes every open chat socket from the server's side (going away), for the client to reconnect. */
    public void dropConnections() {
        synchronized (open) {
            for (WebSocket socket : open) socket.close(1001, "going away");
            open.clear();
        }
    }

    MockResponse upgrade() {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                open.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                answer(webSocket, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                open.remove(webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                open.remove(webSocket);
            }
        });
    }

    private void answer(WebSocket socket, String text) {
        Map<?, ?> event = gson.fromJson(text, Map.class);
        Object name = event == null ? null : event.get("event");
        if ("start".equals(name)) {
            socket.send(gson.toJson(Map.of("event", "ready")));
        } else if ("chat".equals(name)) {
            Object payload = event.get("payload");
            Object query = payload instanceof Map ? ((Map<?, ?>) payload).get("query") : null;
            if (!(query instanceof String) || ((String) query).isBlank()) {
                socket.send(gson.toJson(Map.of("event", "error", "text", "query is required")));
                return;
            }
            queries.add((String) query);
            socket.send(gson.toJson(Map.of("event", "chat_input")));
            socket.send(gson.toJson(reply((String) query)));
        }
    }

    private static Map<String, Object> reply(String query) {
        String lower = query.toLowerCase(Locale.ROOT);
        Map<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("source", "chat");
        metadata.put("success", true);
        String text;
        Matcher lookUp = LOOK_UP.matcher(query.trim());
        if (lookUp.find()) {
            String topic = lookUp.group(1).replaceAll("[?.!\\s]+$", "");
            String encoded = URLEncoder.encode(topic, StandardCharsets.UTF_8);
            List<String> citations = new ArrayList<>();
            for (String source : SEARCH_SOURCES) citations.add(source + encoded);
            text = "Here is what I found on " + topic + ".";
            Map<String, Object> search = new LinkedHashMap<>();
            search.put("id", Integer.toHexString(topic.hashCode()));
            search.put("content", text);
            search.put("citations", citations);
            search.put("images", List.of());
            search.put("related_questions", List.of("What else is there on " + topic + "?"));
            metadata.put("tool", "advance_web_search");
            metadata.put("data", Map.of("advance_web_search_response", search));
        } else if (lower.contains("vpn") && lower.contains("connect") && !lower.contains("disconnect")) {
            text = "Connecting you to the recommended server.";
            Map<String, Object> selection = new LinkedHashMap<>();
            selection.put("change_server", true);
            selection.put("server_id", RECOMMENDED_SERVER);
            selection.put("server_type", "Global");
            selection.put("country_code", "DE");
            selection.put("city_code", "FRA");
            selection.put("time", AI_TIMER_MINUTES);
            metadata.put("tool", "select_best_vpn_server");
            metadata.put("data", Map.of("select_best_vpn_server_response", selection));
        } else {
            text = "You asked: " + query.trim();
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("event", "llm_response");
        reply.put("text", text);
        reply.put("metadata", metadata);
        reply.put("is_final", true);
        return reply;
    }
}
