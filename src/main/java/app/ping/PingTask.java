/*
 * Runs one server's ping test as a HeartbeatMonitor subclass and reports results to a shared
 * ServerSelector. Each pong updates the server's best ping and decides whether pinging goes on. On
 * finish or on error, the task logs the outcome, decrements the selector's pendingPings under its
 * lock, then calls pingNextServer. The error path also sorts the message into a category and
 * counts it in the selector's errorCounts map. A ping of -1 marks a server with no successful
 * result.
 */
package app.ping;

import android.util.Log;

import app.heartbeat.HeartbeatMonitor;

import app.serverselect.ServerSelector;

import app.speedtest.model.LibreServer;

import java.util.Arrays;
import java.util.HashMap;

public final class PingTask extends HeartbeatMonitor {
    public final String path;
    public final ServerSelector selector;
    public final int timeoutMs;
    public final LibreServer target;
    public final String baseUrl;

    /**
     * Passes two strings, two ints and the fixed values 3, "fail", -1, -1 and null to the
     * superclass. The server record is updated with results; the base URL, path and timeout appear
     * only in failure logs.
     */
    public PingTask(ServerSelector serverSelector, String str, String str2, int i, int i2, LibreServer libreServer, String str3, String str4, int i3) {
        super(str, str2, 3, "fail", i, i2, -1, -1, null);
        this.selector = serverSelector;
        this.target = libreServer;
        this.baseUrl = str3;
        this.path = str4;
        this.timeoutMs = i3;
    }

    @Override // app.heartbeat.HeartbeatMonitor
    public final void startPinging() {
        String format;
        StringBuilder sb = new StringBuilder("Completed ping test for ");
        LibreServer libreServer = this.target;
        sb.append(libreServer.name);
        sb.append(" - final ping: ");
        float pingMs = libreServer.ping;
        if (pingMs != -1.0f) {
            format = String.format("%.1f", Float.valueOf(pingMs)).concat("ms");
        } else {
            format = "FAILED";
        }
        sb.append(format);
        Log.d("ServerSelector", sb.toString());
        synchronized (this.selector.lock) {
            // The decrement is locked because onError and every other PingTask change the same
            // counter; the log below reads it after the lock is released.
            this.selector.pendingPings--;
        }
        StringBuilder sb2 = new StringBuilder("Active streams: ");
        sb2.append(this.selector.pendingPings);
        Log.d("ServerSelector", sb2.toString());
        // Runs after the decrement, so the selector reads the lowered count.
        this.selector.pingNextServer();
    }

    // Returns whether the ping test for this server should keep running.
    @Override // app.heartbeat.HeartbeatMonitor
    public final boolean awaitPong(long pongTime) {
        // Treats pongTime as nanoseconds: 23,500,000 divided by one million gives 23.5 ms.
        float pongTimeMs = pongTime / 1000000.0f;
        LibreServer libreServer = this.target;
        String name = libreServer.name;
        float pingMs = libreServer.ping;
        // Keeps the lowest time seen; -1 means no result yet, so the first pong always wins. For
        // example, 30 ms then 25 ms stores 25 ms, and a later 40 ms is ignored.
        if (pingMs == -1.0f || pongTimeMs < pingMs) {
            libreServer.ping = pongTimeMs;
            Log.d("ServerSelector", "New best ping for " + name + ": " + String.format("%.1f", Float.valueOf(pongTimeMs)) + "ms");
            Log.i("ServerSelector", "PING SUCCESS - " + libreServer.server + ": " + String.format("%.1f", Float.valueOf(pongTimeMs)) + "ms");
        }
        // The best time is stored before this check, so a pong after the selector stops still
        // counts, but the test then ends.
        if (this.selector.stopped) {
            return false;
        }
        // A pong of 5000 ms or more ends this server's test, yet a first slow pong is still kept;
        // e.g. 6200 ms is stored and false is returned.
        boolean isWithinThreshold = pongTimeMs < 5000.0f;
        if (!isWithinThreshold) {
            Log.d("ServerSelector", "Stopping ping test for " + name + " - exceeded slow threshold (" + pongTimeMs + "ms > 5000ms)");
        }
        return isWithinThreshold;
    }

    @Override // app.heartbeat.HeartbeatMonitor
    public void onError(String error) {
        String category;
        // Checks run in a fixed order and the first match wins, so a message holding both "Failed
        // to connect" and "timeout" counts as CONNECTION_REFUSED.
        if (error.contains("Failed to connect")) {
            category = "CONNECTION_REFUSED (Server issue - server unreachable)";
        } else if (error.contains("Failed to send GET request")) {
            category = "REQUEST_FAILED (Code issue - malformed URL or connection problem)";
        } else if (error.contains("Did not get a 200")) {
            if (error.contains("got: HTTP/")) {
                // For "got: HTTP/1.1 404 Not Found" the parts are "got:", "HTTP/1.1", "404",
                // "Not", "Found". The code is therefore "404", and the rest joins into the reason
                // "Not Found".
                String[] parts = error.substring(error.indexOf("got: HTTP/")).split("\\s+");
                int length = parts.length;
                // Starts at 3 so that "400", whose case sets nothing, keeps index 3 and gets the
                // Bad Request text.
                int statusIndex = 3;
                // Fewer than three parts means there is no status code, so the generic non-200
                // category is used.
                if (length >= 3) {
                    String statusCode = parts[2];
                    String reason = parts.length > 3 ? String.join(" ", Arrays.copyOfRange(parts, 3, parts.length)) : "";
                    // Map the status code to the index of its description below
                    switch (statusCode) {
                        case "200":
                            statusIndex = 0;
                            break;
                        case "301":
                            statusIndex = 1;
                            break;
                        case "302":
                            statusIndex = 2;
                            break;
                        case "400":
                            break;
                        case "401":
                            statusIndex = 4;
                            break;
                        case "403":
                            statusIndex = 5;
                            break;
                        case "404":
                            statusIndex = 6;
                            break;
                        case "500":
                            statusIndex = 7;
                            break;
                        case "503":
                            statusIndex = 8;
                            break;
                        default:
                            // Any other code, e.g. "418", falls to the default "Unknown status
                            // code" description.
                            statusIndex = -1;
                            break;
                    }
                    String description;
                    switch (statusIndex) {
                        case 0:
                            description = "OK - The request has succeeded";
                            break;
                        case 1:
                            description = "Moved Permanently - Server is responsive (redirect handled)";
                            break;
                        case 2:
                            description = "Found/Moved Temporarily - Server is responsive (redirect handled)";
                            break;
                        case 3:
                            description = "Bad Request - The server could not understand the request due to invalid syntax";
                            break;
                        case 4:
                            description = "Unauthorized - The request has not been applied because it lacks valid authentication credentials for the target resource";
                            break;
                        case 5:
                            description = "Forbidden - The server understood the request but refuses to authorize it";
                            break;
                        case 6:
                            description = "Not Found - The origin server did not find a current representation for the target resource or is not willing to disclose that one exists";
                            break;
                        case 7:
                            description = "Internal Server Error - The server encountered an unexpected condition that prevented it from fulfilling the request";
                            break;
                        case 8:
                            description = "Service Unavailable - The server is currently unable to handle the request due to a temporary overload or scheduled maintenance";
                            break;
                        default:
                            description = "Unknown status code";
                            break;
                    }
                    // For the 404 example this yields "HTTP_404 (Server issue - 404 Not Found -
                    // Not Found - ...)", carrying both the reason text and the description.
                    category = "HTTP_" + statusCode + " (Server issue - " + statusCode + " " + reason + " - " + description + ")";
                } else {
                    category = "NON_200_RESPONSE (Server issue - server returned error response)";
                }
            } else {
                category = "NON_200_RESPONSE (Server issue - server returned error response)";
            }
        } else if (!error.contains("timeout") && !error.contains("Timeout")) {
            if (!error.contains("UnknownHostException") && !error.contains("resolve")) {
                if (!error.contains("SSLException") && !error.contains("SSL")) {
                    if (error.contains("Malformed URL")) {
                        category = "MALFORMED_URL (Code issue - URL construction problem)";
                    } else {
                        // Unmatched messages keep their full text, so each distinct message
                        // becomes its own errorCounts key.
                        category = "UNKNOWN (" + error + ")";
                    }
                } else {
                    category = "SSL_ERROR (Certificate or SSL handshake issue)";
                }
            } else {
                category = "DNS_FAILURE (Network issue - hostname cannot be resolved)";
            }
        } else {
            category = "TIMEOUT (Network issue - server too slow or unreachable)";
        }
        synchronized (this.selector.lock) {
            HashMap<String, Integer> failureCounts = this.selector.errorCounts;
            // Counts start from 0 through getOrDefault, and the read and put share the lock so
            // equal-category failures are not lost.
            failureCounts.put(category, ((Integer) failureCounts.getOrDefault(category, 0)).intValue() + 1);
        }
        LibreServer libreServer = this.target;
        Log.e("ServerSelector", "PING FAILURE - Server: " + libreServer.server + " (" + libreServer.name + ")");
        Log.e("ServerSelector", "PING FAILURE - Full URL: " + this.baseUrl + "/" + this.path);
        Log.e("ServerSelector", "PING FAILURE - Error Category: " + category);
        Log.e("ServerSelector", "PING FAILURE - Error: ".concat(error));
        if (error.contains("got: HTTP/")) {
            Log.e("ServerSelector", "PING FAILURE - HTTP Response: " + error.substring(error.indexOf("got: HTTP/")));
        }
        Log.e("ServerSelector", "PING FAILURE - Timeout settings: " + this.timeoutMs + "ms");
        // Marks the server failed and discards any best ping that awaitPong recorded earlier.
        libreServer.ping = -1.0f;
        synchronized (this.selector.lock) {
            // Same release and handoff as the normal finish path.
            this.selector.pendingPings--;
        }
        Log.d("ServerSelector", "Active streams: " + this.selector.pendingPings);
        this.selector.pingNextServer();
    }
}
