/*
 * The constructor builds the client and starts run on a daemon thread, and every callback comes on
 * that thread. Each run ends with exactly one call to startPinging or onError, and remainingPings
 * is the only state carried between rounds.
 */
package app.heartbeat

import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Pings `server/path` over HTTP on its own thread, started at construction, up to [pings] times:
 * each answered ping goes to [awaitPong] in nanoseconds, the end of the run to [startPinging], a
 * failure to [onError]. With errorHandlingMode "fail" the first failure ends the run; otherwise a
 * failed ping uses up one of the pings and the run goes on. Buffers and log are accepted for
 * LibreSpeed's signature; OkHttp keeps its own socket buffers.
 */
abstract class HeartbeatMonitor(
    server: String,
    path: String,
    pings: Int,
    private val errorHandlingMode: String,
    connectTimeout: Int,
    soTimeout: Int,
    @Suppress("UNUSED_PARAMETER") recvBuffer: Int,
    @Suppress("UNUSED_PARAMETER") sendBuffer: Int,
    @Suppress("UNUSED_PARAMETER") log: Any?
) {
    private val url = "$server/$path"
    /**
     * Zero or negative counts still ping once: pings 0 gives 1.
     */
    private var remainingPings = maxOf(pings, 1)
    /**
     * newBuilder shares baseClient's connection pool and dispatcher but applies this monitor's
     * timeouts, read as milliseconds.
     */
    private val client = baseClient.newBuilder()
        .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        .readTimeout(soTimeout.toLong(), TimeUnit.MILLISECONDS)
        .build()

    init {
        // The first callback follows a network round trip, after the subclass constructor is done.
        Thread(::run, "HeartbeatMonitor").apply { isDaemon = true }.start()
    }

    /** One ping answered after [pongTime] ns; returns whether to keep pinging. */
    abstract fun awaitPong(pongTime: Long): Boolean

    /** The run ended: all pings done or [awaitPong] asked to stop. */
    abstract fun startPinging()

    abstract fun onError(error: String)

    private fun run() {
        // OkHttp rejects a URL without an http or https scheme with IllegalArgumentException, so a
        // bad server string ends the run before any ping.
        val request = try {
            Request.Builder().url(url).header("Cache-Control", "no-cache").build()
        } catch (e: IllegalArgumentException) {
            onError("Malformed URL: $url (${e.message})")
            return
        }
        while (true) {
            val start = System.nanoTime()
            val failure = try {
                // use closes the response on both branches; any status other than 200 counts as a
                // failure.
                client.newCall(request).execute().use { response ->
                    if (response.code == 200) null
                    else "Did not get a 200, got: ${response.protocol.toString().uppercase()} ${response.code} ${response.message}"
                }
            } catch (e: Exception) {
                e.toString()
            }
            val elapsed = System.nanoTime() - start
            if (failure != null) {
                // In fail mode the count is never decremented. Otherwise, with pings 3 and every
                // ping failing, the count goes 2, then 1, and the third failure brings it to 0 and
                // calls onError.
                if (errorHandlingMode == "fail" || --remainingPings <= 0) {
                    onError(failure)
                    return
                }
                // The next ping starts at once, with no pause, as it also does after a success.
                continue
            }
            // awaitPong runs before the decrement; when it returns false the count is left as it
            // is and the run ends through startPinging.
            if (!awaitPong(elapsed) || --remainingPings <= 0) {
                startPinging()
                return
            }
        }
    }

    private companion object {
        /**
         * Created on first use and shared by every monitor in the process.
         */
        val baseClient: OkHttpClient by lazy { OkHttpClient() }
    }
}
