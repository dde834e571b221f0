/*
 * Fetches server time from up to three sources one after another, stops once two answers are in,
 * and reconciles them into one Date. The sources are the service defaults followed by any extra
 * urls, so the extra urls are reached only when fewer than three defaults exist. Each fetch has
 * its own timeout, and failed or null fetches are skipped.
 */
package app.timebomb

import android.util.Log
import java.util.Date
import kotlinx.coroutines.withTimeout

internal class ValidateServerTimes(
    private val urls: List<String>,
    private val service: ServerTimeService,
    private val timeoutMs: Int
) {
    suspend fun validate(): Date? {
        val collectedTimes = mutableListOf<Date>()
        val sources = if (urls.isNotEmpty()) {
            ServerTimeService.defaultSources + urls
        } else {
            ServerTimeService.defaultSources
        }
        // Collect times from multiple sources
        for (url in sources.take(3)) { // Use first 3 sources for validation
            try {
                val serverTime = withTimeout(timeoutMs.toLong()) {
                    FetchOnIoDispatcher(service, url, timeoutMs).fetch()
                }
                if (serverTime != null) {
                    collectedTimes.add(serverTime)
                }
            } catch (e: Exception) {
                Log.w("ServerTimeService", "Server time fetch failed for validation", e)
            }
            // The loop stops at two times, so the list never holds more than two, and the third
            // source is tried only after an earlier one fails.
            if (collectedTimes.size >= 2) break // Two times are enough for validation
        }
        val validatedTime = when {
            collectedTimes.isEmpty() -> {
                Log.w("ServerTimeService", "No server times available for validation")
                null
            }
            collectedTimes.size == 1 -> {
                Log.d("ServerTimeService", "Single server time available: ${collectedTimes[0]}")
                collectedTimes[0]
            }
            else -> {
                // Check if times are reasonably close (within 30 seconds)
                val sortedTimes = collectedTimes.sorted()
                val timeDiff = sortedTimes.last().time - sortedTimes.first().time

                if (timeDiff <= 30000) { // 30 seconds tolerance
                    // Use the median time
                    val medianIndex = sortedTimes.size / 2
                    // With two times, size / 2 is 1, so the later time is taken; for example,
                    // 10:00:00 and 10:00:20 give 10:00:20.
                    val medianTime = sortedTimes[medianIndex]
                    Log.d(
                        "ServerTimeService",
                        "Validated server time (median of ${collectedTimes.size}): $medianTime"
                    )
                    medianTime
                } else {
                    Log.w("ServerTimeService", "Server times differ by ${timeDiff}ms, using first valid time")
                    // When the times are more than 30000 ms apart, the earliest one is returned.
                    sortedTimes.first()
                }
            }
        }
        return validatedTime
    }
}
