// Stand-in for Firebase Performance's URLConnection instrumentation (firebase-perf is not served):
// hands back the connection or stream itself; no network metrics are collected.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Opens URL streams and passes connections through. */
public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
