// Stand-in for the LibreSpeed test points that Remote Config's "SpeedTestServers" lists (the real
// ones are public servers this machine cannot count on): one MockWebServer on loopback serving the
// endpoints the speed test calls, garbage.php?ckSize=N (N MiB of random bytes), empty.php (ping and
// upload sink: reads the body, answers 200) and getIP.php. remoteConfigJson() is the value that
// points the app at it.
package stubs.speedtest;

import java.io.IOException;
import java.util.Random;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A LibreSpeed test point on loopback: start(), remoteConfigJson(name), stop(). */
public class SpeedTestServer {
    private static final int MIB = 1 << 20;
    private static final byte[] BLOCK = new byte[MIB];

    static {
        // Every download, in every run, sends this one seeded megabyte, where LibreSpeed's
        // garbage.php draws a fresh random megabyte for each request.
        new Random(7).nextBytes(BLOCK);
    }

    private final MockWebServer server = new MockWebServer();

    public SpeedTestServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl() == null ? "" : request.getRequestUrl().encodedPath();
                if (path.endsWith("/garbage.php")) {
                    int chunks = 4;
                    try {
                        chunks = Math.max(1, Math.min(1024, Integer.parseInt(request.getRequestUrl().queryParameter("ckSize"))));
                    } catch (RuntimeException ignored) {
                    }
                    Buffer body = new Buffer();
                    for (int i = 0; i < chunks; i++) body.write(BLOCK);
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(body);
                }
                if (path.endsWith("/empty.php")) {
                    return new MockResponse().setHeader("Connection", "keep-alive");
                }
                if (path.endsWith("/getIP.php")) {
                    // Only processedString is sent, fixed to the loopback address; LibreSpeed's
                    // getIP.php reports the client's address and adds a rawIspInfo field.
                    return new MockResponse().setBody("{\"processedString\":\"127.0.0.1\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Uploads are read and dropped rather than kept in memory.
        server.setBodyLimit(0);
    }

    public void start() throws IOException {
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
    }

    public String getBaseUrl() {
        // The loopback IP itself, so that no host-name lookup (reverse or forward) slows a request.
        String url = new okhttp3.HttpUrl.Builder().scheme("http").host(java.net.InetAddress.getLoopbackAddress().getHostAddress()).port(server.getPort()).build().toString();
        return url.substring(0, url.length() - 1);
    }

    /** The "SpeedTestServers" Remote Config value listing this server under [name]. */
    public String remoteConfigJson(String name) {
        return "{\"servers\":[{\"name\":\"" + name + "\",\"server\":\"" + getBaseUrl() + "\",\"id\":1,"
                + "\"dlURL\":\"garbage.php\",\"ulURL\":\"empty.php\",\"pingURL\":\"empty.php\",\"getIpURL\":\"getIP.php\"}]}";
    }

    public void stop() throws IOException {
        server.shutdown();
    }
}
