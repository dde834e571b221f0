package app.serverselect

import android.util.Log
import app.ping.PingTask
import app.speedtest.model.LibreServer

/**
 * Pings the given servers, a few at a time, and picks the one with the lowest ping.
 */
class ServerSelector(
    @JvmField val selectionState: SelectionState,
    pingServers: Array<LibreServer?>,
    @JvmField val timeoutMs: Int,
    @JvmField val callback: ServerSelectionCallback
) {
    @JvmField val servers: ArrayList<LibreServer> = ArrayList()
    @JvmField var bestServer: LibreServer? = null
    @JvmField var phase = 0
    @JvmField var nextIndex = 0
    @JvmField var pendingPings = 0
    @JvmField var stopped = false // Set to stop the selection early
    @JvmField val errorCounts = HashMap<String, Int>()
    @JvmField val lock = Any()

    init {
        Log.d(TAG, "Initializing ServerSelector with ${pingServers.size} servers, timeout: ${timeoutMs}ms")
        // phase is always 0 during construction, so these checks cannot throw here.
        if (phase != 0) throw IllegalStateException("Cannot add test points at this time")
        Log.d(TAG, "Adding ${pingServers.size} test points from array")
        for (server in pingServers) {
            if (phase != 0) throw IllegalStateException("Cannot add test points at this time")
            if (server != null) {
                servers.add(server)
                Log.d(TAG, "Added test point: ${server.server}")
            }
        }
    }
    
    companion object {
        private const val TAG = "ServerSelector"

        /**
         * Normalize URL by removing trailing slashes and adding protocol if needed
         */
        @JvmStatic
        fun normalizeUrl(url: String): String {
            var normalized = url
            
            // Remove trailing slash if present
            if (normalized.endsWith("/")) {
                normalized = normalized.substring(0, normalized.length - 1)
            }
            
            // Add https protocol if URL starts with //
            if (normalized.startsWith("//")) {
                normalized = "https:$normalized"
            }
            
            return normalized
        }
    }

    /**
     * Print analysis report categorizing servers by success/failure
     */
    fun printAnalysisReport() {
        Log.i(TAG, "=== SERVER ANALYSIS REPORT ===")
        
        var totalServers = 0
        var successful = 0
        var failed = 0
        
        // Categorize servers
        var protocolRelativeTotal = 0 // //server.com format
        var protocolRelativeFailed = 0
        var httpsTotal = 0
        var httpsFailed = 0
        var httpTotal = 0
        var httpFailed = 0
        
        for (server in servers) {
            totalServers++
            
            val url = server.server
            val name = server.name
            val pingMs = server.ping
            
            // Check URL format
            val isProtocolRelative = url.startsWith("//")
            val isHttps = url.startsWith("https://")
            val isHttp = url.startsWith("http://")
            
            // A URL with another scheme or none is counted in the totals but in none of the three
            // protocol groups.
            if (isProtocolRelative) {
                protocolRelativeTotal++
            } else if (isHttps) {
                httpsTotal++
            } else if (isHttp) {
                httpTotal++
            }
            
            // Determine success/failure
            val isSuccess = pingMs != -1f
            if (isSuccess) {
                successful++
                Log.i(TAG, "SUCCESS: $name - ${String.format("%.1f", pingMs)}ms")
            } else {
                failed++
                Log.e(TAG, "FAILED: $name - $url")
                
                if (isProtocolRelative) {
                    protocolRelativeFailed++
                } else if (isHttps) {
                    httpsFailed++
                } else if (isHttp) {
                    httpFailed++
                }
            }
        }

        // Print summary
        Log.i(TAG, "SUMMARY:")
        Log.i(TAG, "Total servers: $totalServers")
        // With no servers, totalServers is 0 and the division gives NaN, which prints as "NaN%"
        // and does not throw.
        Log.i(TAG, "Successful: $successful/$totalServers (${String.format("%.1f", successful * 100.0 / totalServers)}%)")
        Log.i(TAG, "Failed: $failed/$totalServers (${String.format("%.1f", failed * 100.0 / totalServers)}%)")

        // Protocol breakdown
        Log.i(TAG, "")
        Log.i(TAG, "BY PROTOCOL:")
        Log.i(TAG, "Protocol-relative (//): ${protocolRelativeTotal - protocolRelativeFailed}/$protocolRelativeTotal successful")
        Log.i(TAG, "HTTPS: ${httpsTotal - httpsFailed}/$httpsTotal successful")
        Log.i(TAG, "HTTP: ${httpTotal - httpFailed}/$httpTotal successful")

        // Error analysis
        Log.i(TAG, "")
        Log.i(TAG, "ERROR ANALYSIS:")
        if (errorCounts.isEmpty()) {
            Log.i(TAG, "No errors recorded")
        } else {
            for (error in errorCounts.keys) {
                Log.i(TAG, "$error: ${errorCounts[error]!!} servers")
            }
        }

        Log.i(TAG, "=== END ANALYSIS ===")
    }

    /**
     * Calculate adaptive timeout based on server location
     */
    fun adaptiveTimeout(server: LibreServer): Int {
        // Each branch scales the base timeoutMs, not an earlier result, and only the first
        // matching branch applies. Example: 1000 ms for a name containing "tokyo" gives 1800; for
        // "ohio" it gives 1300. Names match as lowercase substrings.
        var timeout = timeoutMs
        val serverName = server.name.lowercase()

        // Increase timeout for known slow regions - be more generous for Iran
        if (serverName.contains("iran") || serverName.contains("tehran") || serverName.contains(
                "ghom"
            )
        ) {
            // The Iranian case doubles to 2x, the largest multiplier; with 1000 ms this gives
            // 2000.
            timeout *= 2 // Double timeout for Iranian servers
        } else if (serverName.contains("singapore") || serverName.contains("tokyo") || serverName.contains(
                "japan"
            ) || serverName.contains("india") || serverName.contains("bangalore")
        ) {
            timeout = (timeoutMs * 1.8).toInt() // Increase timeout by 80% for Asian servers
        } else if (serverName.contains("south africa") || serverName.contains("johannesburg")) {
            timeout = (timeoutMs * 1.7).toInt() // Increase timeout by 70% for African servers
        } else if (serverName.contains("australia") || serverName.contains("sydney")) {
            timeout = (timeoutMs * 1.6).toInt() // Increase timeout by 60% for Australian servers
        } else if (serverName.contains("russia") || serverName.contains("moscow")) {
            timeout = (timeoutMs * 1.5).toInt() // Increase timeout by 50% for Russian servers
        } else if (serverName.contains("usa") || serverName.contains("united states") || serverName.contains(
                "chicago"
            ) || serverName.contains("denver") || serverName.contains("las vegas") || serverName.contains(
                "los angeles"
            ) || serverName.contains("new york") || serverName.contains("atlanta") || serverName.contains(
                "virginia"
            ) || serverName.contains("ohio")
        ) {
            timeout = (timeoutMs * 1.3).toInt() // Increase timeout by 30% for US servers
        } else if (serverName.contains("pakistan") || serverName.contains("invotyx")) {
            timeout = (timeoutMs * 1.8).toInt() // Increase timeout by 80% for Pakistani servers
        }

        return timeout
    }

    /**
     * Start the ping test for the next server, or select the best server once all tests are done
     */
    fun pingNextServer() {
        // Stop processing if flag is set
        if (stopped) {
            Log.d(TAG, "Stopping server selection ASAP")
            return
        }

        synchronized(lock) {
            // Check if there are more servers to ping
            if (nextIndex < servers.size) {
                // Start ping process for the next server
                val server = servers[nextIndex++]
                var serverUrl = normalizeUrl(server.server)
                var pingPath = server.pingURL

                // Drop a leading slash so the joined URL has no double slash
                if (pingPath.startsWith("/")) {
                    pingPath = pingPath.substring(1)
                }

                val fullUrl = "$serverUrl/$pingPath"
                val serverTimeout = adaptiveTimeout(server)

                Log.d(
                    TAG,
                    "Starting ping test for server $nextIndex/${servers.size}: ${server.server}",
                )
                Log.d(TAG, "Normalized server URL: $serverUrl")
                Log.d(TAG, "Normalized ping path: $pingPath")
                Log.d(TAG, "Full ping URL: $fullUrl")
                Log.d(TAG, "Adaptive timeout: ${serverTimeout}ms")
                Log.d(
                    TAG,
                    "Server details - Name: ${server.name}, Protocol: ${if (server.server.startsWith("//")) "protocol-relative" else "explicit"}",
                )

                // Start the ping test for this server
                PingTask(
                    this,
                    serverUrl,
                    pingPath,
                    serverTimeout,
                    serverTimeout,
                    server,
                    serverUrl,
                    pingPath,
                    serverTimeout,
                )
                // Counted only after the task is created; together with the nextIndex test this
                // stops an early call from selecting while pings are pending.
                pendingPings++
            } else if (pendingPings <= 0) {
                // All servers have been pinged
                Log.d(TAG, "All servers tested, selecting best server...")
                bestServer = null

                // Find server with least ping (excluding failed ones)
                for (server in servers) {
                    val ping = server.ping
                    if (ping == -1f) {
                        Log.d(TAG, "Skipping failed server: ${server.server}")
                        continue // skip failed pings
                    }

                    // A strict less-than keeps the earlier server on a tie, so with equal pings
                    // the one first in the list wins.
                    if (bestServer == null || ping < bestServer!!.ping) {
                        bestServer = server
                        Log.d(
                            TAG,
                            "New best server candidate: ${server.server} (ping: ${server.ping}ms)",
                        )
                    }
                }

                // Print comprehensive analysis report (always, even if no servers available)
                printAnalysisReport()

                // Several finishing pings can reach this branch; phase 2 makes sure the report is
                // followed by exactly one delivery and the continuation is resumed only once.
                if (phase == 2) return

                phase = 2
                if (bestServer != null) {
                    Log.i(
                        TAG,
                        "Selected best server: ${bestServer!!.server} with ping: ${bestServer!!.ping}ms",
                    )
                } else {
                    Log.e(TAG, "No servers available - all failed ping tests")
                }
                deliverBestServer(bestServer)
            }
        }
    }
    
    fun deliverBestServer(libreServer: LibreServer?) {
        // Write the results to the selection state and update status
        selectionState.bestServer = libreServer
        // The state is written under the selection state's own lock: 3 when a server was chosen, 1
        // when none was. bestServer is set before the lock is taken.
        synchronized(selectionState.lock) {
            if (libreServer != null) {
                selectionState.state = 3
            } else {
                selectionState.state = 1
            }
        }
        callback.serverSelectionDone(libreServer)
    }

    /**
     * Start the server selection process
     */
    fun start() {
        // start may run only once; phase 1 marks pinging in progress and phase 2 marks the result
        // as delivered.
        if (phase != 0) throw IllegalStateException("Already started")

        Log.i(TAG, "Starting server selection process with ${servers.size} servers (parallelism: 6)")

        Log.d(TAG, "=== URL VALIDATION ===")
        var validUrls = 0
        var invalidUrls = 0

        for (server in servers) {
            var pingPath = server.pingURL
            val serverName = server.name

            // Drop a leading slash so the joined URL has no double slash
            if (pingPath.startsWith("/")) {
                pingPath = pingPath.substring(1)
            }

            val serverUrl = normalizeUrl(server.server)
            val fullUrl = "$serverUrl/$pingPath"

            // Check for potential URL issues
            if (fullUrl.contains("//") && !fullUrl.startsWith("//") && !fullUrl.contains("://")) {
                invalidUrls++
                Log.w(TAG, "INVALID: $serverName -> $fullUrl (has double slash)")
            } else {
                validUrls++
                Log.d(TAG, "VALID: $serverName -> $fullUrl")
            }
        }

        Log.i(TAG, "URL Validation Summary: $validUrls valid, $invalidUrls invalid")
        Log.d(TAG, "=== END URL VALIDATION ===")

        phase = 1

        // Every server is reset to the -1 "failed" marker before any ping starts, so a server
        // whose ping never reports back is skipped in selection and counted as failed in the
        // report.
        for (server in servers) server.ping = -1f

        val parallel = 6
        // Starts six pings at once, so at most six are pending; each finished ping is expected to
        // call pingNextServer again, which keeps six in flight until the list runs out.
        for (i in 0..<parallel) pingNextServer()
    }
}
