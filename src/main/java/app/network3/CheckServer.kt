/*
 * Splits the argument at its first colon into host and port, with "53" used when there is no
 * colon. Only an IOException, including a connect timeout, makes the result false.
 */
package app.network3

import android.util.Log
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * True when a TCP connection to the fallback server's DNS port (53, or the port after a colon)
 * opens within 3 seconds, the same reachability test the app's connectivity check makes against
 * public DNS servers.
 */
internal fun checkServer(server: String): Boolean {
    return try {
        // use closes the socket whether connect succeeds or throws.
        Socket().use { socket ->
            socket.connect(InetSocketAddress(server.substringBefore(':'), server.substringAfter(':', "53").toInt()), 3000)
        }
        true
    } catch (e: IOException) {
        Log.d(TAG, "Fallback server $server not reachable: ${e.message}")
        false
    }
}
