// Stand-in for the chat API's URL inspection (POST https://chat-api.example/chat with a query
// "Check if this URL is malicious: <url>", app.fraud.FraudDetectionCoordinator): judges the URL by
// a blocklist of hosts and a few phishing rules, and answers as the chat API does, with a summary
// and data.malicious_url_check_response {domain, original_url, risk_score, verdict, reasons}.
package stubs.backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/** Verdicts on URLs: malicious for blocklisted hosts, suspicious for phishing-like ones, else safe. */
public class UrlInspectionBackend {
    /** Hosts (and their subdomains) known to serve phishing or malware. */
    private static final List<String> BLOCKLIST = Arrays.asList("phish.example", "malware.test", "free-prize.example");
    private static final List<String> LURE_WORDS = Arrays.asList("login", "verify", "account", "password", "wallet");
    private static final Pattern URL = Pattern.compile("https?://\\S+");

    private final Gson gson = new Gson();
    private final List<String> inspected = Collections.synchronizedList(new ArrayList<>());

    /** The URLs inspected so far, in order. */
    public List<String> getInspectedUrls() {
        return new ArrayList<>(inspected);
    }

    MockResponse answer(String body) {
        Map<?, ?> req = gson.fromJson(body, Map.class);
        Object query = req == null ? null : req.get("query");
        Matcher m = URL.matcher(query instanceof String ? (String) query : "");
        HttpUrl url = m.find() ? HttpUrl.parse(m.group()) : null;
        if (url == null) {
            return json(Map.of("summary", "No URL found to check.")).setResponseCode(400);
        }
        inspected.add(url.toString());
        String host = url.host().toLowerCase();
        List<String> reasons = new ArrayList<>();
        for (String blocked : BLOCKLIST) {
            if (host.equals(blocked) || host.endsWith("." + blocked)) reasons.add("host on blocklist: " + blocked);
        }
        String verdict;
        int risk;
        if (!reasons.isEmpty()) {
            verdict = "malicious";
            risk = 95;
        } else {
            if (host.matches("[0-9.]+")) reasons.add("host is a bare IP address");
            if (host.startsWith("xn--") || host.contains(".xn--")) reasons.add("punycode host");
            if (!url.isHttps() && LURE_WORDS.stream().anyMatch(w -> url.encodedPath().toLowerCase().contains(w))) {
                reasons.add("credential page over plain http");
            }
            verdict = reasons.isEmpty() ? "safe" : "suspicious";
            risk = reasons.isEmpty() ? 5 : 40 + 20 * reasons.size();
        }
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("domain", host);
        check.put("original_url", url.toString());
        check.put("risk_score", risk);
        check.put("verdict", verdict);
        check.put("reasons", reasons);
        check.put("success", true);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("summary", "The URL " + url + " is " + verdict + ".");
        reply.put("data", Map.of("malicious_url_check_response", check));
        return json(reply);
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }
}
