/*
 * Classifies a server's reachability under one 6-second limit. It first checks the fallback
 * servers in parallel, then resolves the URL's host, then pings the resolved address. If no
 * fallback is reachable, or on a timeout or exception, the result is ProbeNetworkIssue. An
 * unresolvable host or a failed ping gives ProbeUnreliable, and a successful ping gives
 * ProbeReachable.
 */
package app.network3

import android.util.Log
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

suspend fun serverReachabilityCheck(url: String, fallbackServers: List<String>): ProbeResult {
    try {
        return withTimeout(6000L) {
            // Check the fallback servers in parallel; true if any of them is reachable
            val fallbackResult = coroutineScope {
                // An empty list makes any() false, which yields ProbeNetworkIssue without
                // resolving the URL. awaitAll waits for every check to finish before any() runs.
                fallbackServers.map { async { checkServer(it) } }.awaitAll().any { it }
            }

            if (!fallbackResult) {
                Log.d(TAG, "No fallback servers were reachable")
                return@withTimeout ProbeNetworkIssue
            }

            // Fallback servers are reachable, resolve the current server URL's IP
            val resolvedAddress = NetworkUtils.resolveAddress(url)
            if (resolvedAddress.isEmpty()) {
                Log.d(
                    TAG,
                    "Cannot resolve current server IP (Check internet connection) for URL: $url"
                )
                return@withTimeout ProbeUnreliable
            }

            // Try to ping the resolved address
            return@withTimeout if (NetworkUtils.pingServer(resolvedAddress)) {
                Log.d(TAG, "Current server $url (IP: $resolvedAddress) is reachable")
                ProbeReachable
            } else {
                Log.d(TAG, "Fallbacks reachable but current server $url (IP: $resolvedAddress) is NOT reachable")
                ProbeUnreliable
            }
        }
    } catch (e: TimeoutCancellationException) {
        // This handler sits before the generic Exception handler so that timeouts get their own
        // log message.
        Log.d(TAG, "Timeout while checking server reachability")
        return ProbeNetworkIssue
    } catch (e: Exception) {
        Log.d(TAG, "Exception while checking server reachability", e)
        return ProbeNetworkIssue
    }
}
