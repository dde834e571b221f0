package app.network3

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress

/** Log tag of the network checks in this package. */
internal const val TAG = "NetworkUtils"

object NetworkUtils {
    /** Public DNS servers; the property vgep.fallbackservers (host or host:port, comma-separated) points them elsewhere. */
    val FALLBACK_SERVERS: Array<String>
        get() = System.getProperty("vgep.fallbackservers")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.toTypedArray() ?: arrayOf("1.1.1.1", "203.0.113.10")

    /**
     * Extracts the hostname from a URL.
     */
    fun extractHost(url: String): String {
        return url
            .replace("https://", "")
            .replace("http://", "")
            .split("/").first()
            .split(":").first()
    }


    /**
     * Pings the server once and reports whether a reply was received.
     */
    fun pingServer(server: String): Boolean {
        try {
            val process = Runtime.getRuntime().exec("ping -c 1 -W 3 $server")

            val reader = java.io.BufferedReader(java.io.InputStreamReader(process.inputStream))
            val output = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                output.append(line)
            }

            Log.d(TAG, "Ping $server output: $output")
            // Success depends on the output text containing "1 received"; any other wording counts
            // as no reply.
            return output.contains("1 received")
        } catch (e: IOException) {
            Log.d(TAG, "Failed to ping $server", e)
            return false
        }
    }

    /**
     * Resolves the actual IP address of a given URL.
     * @param url:  `https://host.example/talks`
     * @return `"203.0.113.6"`
     */
    fun resolveAddress(url: String): String {
        return try {
            val hostname = extractHost(url)
            val inetAddress = InetAddress.getByName(hostname)
            val hostAddress = inetAddress.hostAddress
            Log.d(
                TAG,
                "Resolved IP: $hostAddress (from hostname: $hostname)"
            )
            // On any failure an empty string is returned instead of throwing, and callers test for
            // emptiness.
            hostAddress!!
        } catch (e: Exception) {
            // Invalid: No internet connection || Server is down
            Log.d(TAG, "Failed to resolve hostname: $e")
            ""
        }
    }
}
