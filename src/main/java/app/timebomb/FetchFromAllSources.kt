/*
 * Starts a time fetch for every source at once and returns the first non-null result in list
 * order, or null when all of them fail. Each source runs in its own async child under a
 * per-request timeout, and failures are logged and skipped.
 */
package app.timebomb

import android.util.Log
import java.util.Date
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

internal class FetchFromAllSources(
    private val urls: ArrayList<String>,
    private val service: ServerTimeService,
    private val timeoutMs: Int
) {
    suspend fun fetch(): Date? = coroutineScope {
        val sources = if (urls.isNotEmpty()) {
            ServerTimeService.defaultSources + urls
        } else {
            ServerTimeService.defaultSources
        }
        // Every async starts at once, so slow sources overlap instead of adding up; coroutineScope
        // still waits for any unawaited children to finish or time out before returning.
        val deferredTimes = sources.map { url ->
            async {
                withTimeout(timeoutMs.toLong()) {
                    FetchOnIoDispatcher(service, url, timeoutMs).fetch()
                }
            }
        }
        
        // Get the first successful response
        for (deferred in deferredTimes) {
            try {
                // Awaiting in list order means a fast later source waits behind earlier ones; a
                // timeout surfaces here as an exception and is caught.
                val serverTime = deferred.await()
                if (serverTime != null) {
                    Log.d("ServerTimeService", "Successfully fetched server time: $serverTime")
                    return@coroutineScope serverTime
                }
            } catch (e: Exception) {
                Log.w("ServerTimeService", "Server time fetch failed", e)
            }
        }
        
        Log.w("ServerTimeService", "All server time sources failed")
        null
    }
}
