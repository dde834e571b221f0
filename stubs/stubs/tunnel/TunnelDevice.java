// Stands in for the tunnel device behind the native Go engines (libunified-vpn-go: WireGuard and
// AmneziaWG over JNI), which cannot run on the JVM: it keeps each tunnel turned on with the fd and
// UAPI settings it was given and answers the engine's "get" dump from them. It opens no socket and
// moves no packets, so its byte counters stay 0 and each dump reports a handshake handshakeAgeMillis
// ago (just now unless a test makes the peer stale).
package stubs.tunnel;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class TunnelDevice {
    /** What one turned-on tunnel was given. */
    public static final class Entry {
        public final String name;
        public final int tunFd;
        public final String settings;

        Entry(String name, int tunFd, String settings) {
            this.name = name;
            this.tunFd = tunFd;
            this.settings = settings;
        }
    }

    private static final Map<Integer, Entry> TUNNELS = new HashMap<>();
    private static int nextHandle = 0;

    /** How long before each dump the peer's last handshake is reported; 0: just now. */
    public static volatile long handshakeAgeMillis = 0;

    private TunnelDevice() {}

    /** Returns the new handle, or -1 when the fd or the settings are unusable, as the engine does. */
    public static synchronized int turnOn(String name, int tunFd, String settings) {
        if (tunFd < 0 || settings == null || !settings.contains("private_key=")) return -1;
        int handle = nextHandle++;
        TUNNELS.put(handle, new Entry(name, tunFd, settings));
        return handle;
    }

    public static synchronized void turnOff(int handle) {
        TUNNELS.remove(handle);
    }

    public static synchronized Entry get(int handle) {
        return TUNNELS.get(handle);
    }

    /** The UAPI "get" dump: one block per configured peer; keys in hex, or base64 when asked. */
    public static synchronized String dump(int handle, boolean base64Keys) {
        Entry entry = TUNNELS.get(handle);
        if (entry == null) return null;
        long handshakeMillis = System.currentTimeMillis() - handshakeAgeMillis;
        StringBuilder out = new StringBuilder();
        // WireGuard's UAPI get reply also lists the interface's private key and listen port and
        // each peer's endpoint, allowed IPs and keepalive; this dump writes only each peer's key,
        // zero byte counters and the handshake time.
        for (String line : entry.settings.split("\n")) {
            if (!line.startsWith("public_key=")) continue;
            String hex = line.substring("public_key=".length());
            out.append("public_key=").append(base64Keys ? hexToBase64(hex) : hex).append('\n')
                    .append("rx_bytes=0\n")
                    .append("tx_bytes=0\n")
                    .append("last_handshake_time_sec=").append(handshakeMillis / 1000).append('\n')
                    .append("last_handshake_time_nsec=").append((handshakeMillis % 1000) * 1000000).append('\n');
        }
        return out.toString();
    }

    private static String hexToBase64(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }
}
