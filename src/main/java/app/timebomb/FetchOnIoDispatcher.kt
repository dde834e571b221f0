/*
 * Reads one server's clock by sending an HTTP HEAD request on the IO dispatcher and passing the
 * response's Date header to the service's parser. Connect and read timeouts both use the given
 * milliseconds, and any exception, including a malformed URL, is logged and turned into null.
 */
package app.timebomb

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchOnIoDispatcher(
    private val service: ServerTimeService,
    private val url: String,
    private val timeoutMs: Int
) {
    suspend fun fetch(): Date? = withContext(Dispatchers.IO) {
        try {
            val svc = service
            // The connection is wrapped for performance monitoring before the cast, so a non-HTTP
            // URL fails the cast and lands in the catch.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.apply {
                // HEAD returns only headers, which is all the Date value needs.
                requestMethod = "HEAD"
                connectTimeout = timeoutMs
                readTimeout = timeoutMs
                setRequestProperty("User-Agent", "TimeBomb-Validator/1.0")
                setRequestProperty("Cache-Control", "no-cache")
            }
            
            connection.connect()
            
            val dateHeader = connection.getHeaderField("Date")
            connection.disconnect()
            
            if (dateHeader != null) {
                svc.parseServerDate(dateHeader)
            } else {
                Log.w("ServerTimeService", "No Date header found for server: $url")
                null
            }
        } catch (e: Exception) {
            Log.w("ServerTimeService", "Failed to fetch time from server: $url", e)
            null
        }
    }
}
