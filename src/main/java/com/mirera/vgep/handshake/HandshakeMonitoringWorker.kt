/*
 * Runs as a coroutine-based WorkManager job that, while the VPN tunnel is up, keeps reading
 * per-peer handshake timestamps from the tunnel backend, turns their age into a health score and a
 * failure count, and sleeps 3 to 15 seconds depending on that score. doWork checks the
 * should_monitor flag and the tunnel state, then hands control to the monitoring loop. The loop
 * runs until the worker is stopped, the tunnel leaves UP, or the optional duration elapses. When a
 * handshake is old enough and the remote config's on_handshake_failed value is not "RETRY",
 * handleStaleHandshake checks connectivity and probes the selected server. Only an unreliable
 * probe result calls the VPN controller's startHandshakeService.
 */
package com.mirera.vgep.handshake

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import shared.backend.TunnelState
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.vgep.Application
import com.mirera.vpn.VpnServiceController
import com.bumptech.glide.f_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.network3.NetworkUtils
import app.network3.ProbeNetworkIssue
import app.network3.ProbeReachable
import app.network3.ProbeUnreliable
import app.network3.serverReachabilityCheck
import app.handshake.HandshakeDependencyProvider

/**
 * WorkManager worker that monitors VPN handshakes and triggers server switching when needed
 */
class HandshakeMonitoringWorker(
    val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val TAG = "HandshakeMonitoringWorker"
    /**
     * Holds the last handshake timestamp in milliseconds across loop passes and peers. It starts
     * at 0, so the first positive timestamp always counts as fresh.
     */
    private var lastHandshakeTime = 0L
    /**
     * Each dependency is resolved on first use from provider index 0, 1 or 2 and cast. A failed
     * cast inside the loop is caught there, rethrown, and ends as Result.retry in doWork.
     */
    private val prefsManager by lazy { HandshakeDependencyProvider(this, 0).invoke() as SharedPreferenceManager }
    private val vpnController by lazy { HandshakeDependencyProvider(this, 1).invoke() as VpnServiceController }
    private val remoteConfig by lazy { HandshakeDependencyProvider(this, 2).invoke() as RemoteConfigManager }

    /**
     * Returns early when there is no internet connection or no selected server URL. Otherwise it
     * probes the current server together with the fallback list, and only a ProbeUnreliable result
     * acts; reachable and network-issue results just log.
     */
    private suspend fun handleStaleHandshake() {
        f_2.logDebug(this, "$TAG Handling stale handshake - attempting server diagnostics")

        if (!f_2.hasInternetConnection(context)) {
            f_2.logDebug(this, "$TAG Stale handshake due to no internet connectivity")
            return
        }

        val currentServerUrl = prefsManager.selectedServerUrl
        if (currentServerUrl.isNullOrEmpty()) {
            f_2.logDebug(this, "$TAG No selected server URL available for stale handshake")
            return
        }

        val fallbackServers = NetworkUtils.FALLBACK_SERVERS.toList()

        // The probe runs on the IO dispatcher so its network work does not occupy the worker's own
        // dispatcher.
        val reachabilityResult = withContext(Dispatchers.IO) {
            serverReachabilityCheck(currentServerUrl, fallbackServers)
        }
        when (reachabilityResult) {
            is ProbeReachable -> {
                f_2.logDebug(this, "$TAG Stale handshake but server is reachable - monitoring closely")
            }
            is ProbeUnreliable -> {
                f_2.logDebug(this, "$TAG Stale handshake due to server unreliability - switching servers")
                vpnController.startHandshakeService()
            }
            is ProbeNetworkIssue -> {
                f_2.logDebug(this, "$TAG Stale handshake due to network issues - waiting for connectivity")
            }
        }
    }

    /**
     * Monitors peer handshake ages in a loop, scoring connection health and adapting the check interval to it
     */
    private suspend fun monitorProductionHandshakes() {
        // Any exception in the loop is logged and rethrown so doWork turns it into Result.retry.
        // This includes the CancellationException raised when the worker is stopped during delay.
        try {
            f_2.logDebug(this, "$TAG performHandshakeMonitoring() - PRODUCTION mode")

            // Handshake age thresholds
            val HEALTHY_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(204)    // 3 minutes 24 seconds
            // The four thresholds are 60 seconds apart, so each band is one minute wide.
            val STALE_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(264)      // 4 minutes 24 seconds
            val CRITICAL_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(324)   // 5 minutes 24 seconds
            val DEAD_THRESHOLD_MS = TimeUnit.SECONDS.toMillis(384)       // 6 minutes 24 seconds
            
            // Dynamic monitoring frequency based on connection health
            var connectionHealthScore = 100                              // 0-100 health score
            // Incremented only for ages above the stale threshold. It is reset by a healthy age or
            // by a newly seen timestamp.
            var consecutiveFailures = 0                                  // Track consecutive issues
            
            var monitoringStartTime = System.currentTimeMillis()
            // With the Long.MAX_VALUE default, the elapsed-time check never ends the loop, so only
            // stopping or the tunnel going down does.
            val monitoringDuration = inputData.getLong(
                "monitoring_duration_millis", 
                Long.MAX_VALUE
            ) // Default: run indefinitely until explicitly stopped
            while (!isStopped && (System.currentTimeMillis() - monitoringStartTime) < monitoringDuration) {
                val tunnelBackend = Application.get().tunnelBackend
                val vpnDevice = tunnelBackend?.currentTunnel
                // The tunnel is re-checked on every pass. Breaking here ends the method normally,
                // so doWork reports success.
                if (tunnelBackend == null || vpnDevice == null || tunnelBackend.getState(vpnDevice) != TunnelState.UP) {
                    f_2.logDebug(this, "$TAG VPN is no longer active, stopping production monitoring loop")
                    break
                }

                val stats = tunnelBackend.getStatistics(vpnDevice)
                val currentTime = System.currentTimeMillis()

                var hasActivePeer = false

                // Score and failure count are shared across all peers, so with several peers each
                // one continues from the score left by the previous peer in the same pass.
                for (key in stats.entries.keys) {
                    hasActivePeer = true
                    // The stored value is treated as seconds and scaled to milliseconds. A missing
                    // entry gives 0 and falls to the no-data branch.
                    val lastHandshakeTimeMillis = (stats.entries[key]?.value ?: 0L) * 1000
                    
                    if (lastHandshakeTimeMillis > 0) {
                        val timeSinceLastHandshake = currentTime - lastHandshakeTimeMillis
                        val handshakeAge = timeSinceLastHandshake / 1000
                        
                        // Log current handshake status with timestamp
                        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        val lastHandshakeTimeFormatted = sdf.format(Date(lastHandshakeTimeMillis))
                        
                        Log.d(TAG, "Enhanced: Peer handshake at $lastHandshakeTimeFormatted (${handshakeAge}s ago)")
                        
                        // Dynamic health scoring based on handshake age
                        when {
                            // Scoring uses inclusive upper bounds. For example, an age of 250 s is
                            // above 204 s but within 264 s, so a score of 100 drops to 90, and
                            // this band never pushes it below 70.
                            timeSinceLastHandshake <= HEALTHY_THRESHOLD_MS -> {
                                // Fresh handshake - reset to optimal state
                                connectionHealthScore = 100
                                consecutiveFailures = 0
                              
                            }
                            timeSinceLastHandshake <= STALE_THRESHOLD_MS -> {
                                // Normal aging - minor health reduction
                                connectionHealthScore = maxOf(connectionHealthScore - 10, 70)
                            }
                            timeSinceLastHandshake <= CRITICAL_THRESHOLD_MS -> {
                                // Warning state - moderate health reduction
                                consecutiveFailures++
                                connectionHealthScore = maxOf(connectionHealthScore - 20, 40)
                               
                            }
                            timeSinceLastHandshake <= DEAD_THRESHOLD_MS -> {
                                // Critical state - significant health reduction
                                consecutiveFailures++
                                connectionHealthScore = maxOf(connectionHealthScore - 30, 10)
                              
                            }
                            else -> {
                                // Dead connection - minimal health
                                consecutiveFailures++
                                connectionHealthScore = 0
                               
                            }
                        }
                        
                        // Handle different connection states
                        when {
                            // Bands are tested from the oldest down so each age matches only its
                            // highest band. Because these tests are strict while scoring is
                            // inclusive, an age of 300 s is scored in the critical band but
                            // handled here as stale. Dead and critical ages call diagnostics on
                            // every pass unless the config says "RETRY".
                            timeSinceLastHandshake > DEAD_THRESHOLD_MS -> {
                                Log.d(TAG, "Enhanced: DEAD connection detected (${handshakeAge}s ago) - Health: ${connectionHealthScore}%")
                                if(remoteConfig.handShakeFailed.on_handshake_failed != "RETRY" ) {
                                    handleStaleHandshake()
                                }

                            }
                            timeSinceLastHandshake > CRITICAL_THRESHOLD_MS -> {
                                Log.d(TAG, "Enhanced: CRITICAL handshake age (${handshakeAge}s ago) - Health: ${connectionHealthScore}%")
                                if(remoteConfig.handShakeFailed.on_handshake_failed != "RETRY") {
                                    handleStaleHandshake()
                                }                            }
                            timeSinceLastHandshake > STALE_THRESHOLD_MS -> {
                                Log.d(TAG, "Enhanced: STALE handshake detected (${handshakeAge}s ago) - Health: ${connectionHealthScore}%")
                                if(remoteConfig.handShakeFailed.on_handshake_failed != "RETRY") {
                                    // Stale diagnostics wait for repeated failures. For a new
                                    // timestamp aged 300 s, pass one raises failures to 1, and the
                                    // fresh check below then resets it to 0. Pass two raises it to
                                    // 1, and pass three reaches 2 and calls handleStaleHandshake.
                                    if (consecutiveFailures >= 2) {
                                        handleStaleHandshake()
                                    }
                                }
                            }
                            timeSinceLastHandshake > HEALTHY_THRESHOLD_MS -> {
                                Log.d(TAG, "Enhanced: Handshake aging normally (${handshakeAge}s ago) - Health: ${connectionHealthScore}%")
                            }
                            else -> {
                                Log.d(TAG, "Enhanced: Healthy handshake (${handshakeAge}s ago) - Health: ${connectionHealthScore}%")
                            }
                        }
                        
                        // Track if we see a fresh handshake (improvement)
                        if (lastHandshakeTimeMillis != lastHandshakeTime) {
                            // Runs whenever the timestamp differs from the previous one. Because
                            // it comes after scoring and the actions, a new but already old
                            // timestamp still triggers its actions on that pass before the score
                            // gains 20, capped at 100, and failures reset.
                            Log.d(TAG, "Enhanced: Fresh handshake detected! Connection refreshed.")
                            lastHandshakeTime = lastHandshakeTimeMillis
                            // Boost health score when we get fresh handshakes
                            connectionHealthScore = minOf(connectionHealthScore + 20, 100)
                            consecutiveFailures = 0
                        }
                        
                    } else {
                        Log.d(TAG, "Enhanced: No handshake data available for peer")
                        // A zero timestamp costs 15 points, floored at 0, but leaves the failure
                        // count unchanged.
                        connectionHealthScore = maxOf(connectionHealthScore - 15, 0)
                    }
                }

                // Handle case where no peers are found
                if (!hasActivePeer) {
                    Log.d(TAG, "Enhanced: No active VPN peers found")
                    // An empty statistics map costs 25 points per pass, so the score falls from
                    // 100 to 0 in four passes.
                    connectionHealthScore = maxOf(connectionHealthScore - 25, 0)
                }

                // Enhanced dynamic interval adjustment based on connection health
                val nextCheckInterval = when {
                    // The score picks the sleep time: for example, 90 gives 15 s, 60 gives 10 s,
                    // 40 gives 5 s and 0 gives 3 s.
                    connectionHealthScore >= 80 -> TimeUnit.SECONDS.toMillis(15)    // Healthy: check every 15s
                    connectionHealthScore >= 50 -> TimeUnit.SECONDS.toMillis(10)    // Aging: check every 10s
                    connectionHealthScore >= 20 -> TimeUnit.SECONDS.toMillis(5)     // Critical: check every 5s
                    else -> TimeUnit.SECONDS.toMillis(3)         
                }
             
                // The delay is the loop's suspension point, where a stop request cancels the
                // coroutine.
                delay(nextCheckInterval)
            }

        } catch (e: Exception) {
            f_2.logDebug(
                this,
                "$TAG Enhanced handshake monitoring failed: ${e.message}"
            )
            throw e
        }
    }

    override suspend fun doWork(): Result {
        return try {
            f_2.logDebug(this, "$TAG Starting handshake monitoring work")

            // Monitoring is on unless the input data explicitly sets should_monitor to false.
            if (!inputData.getBoolean("should_monitor", true)) {
                f_2.logDebug(this, "$TAG Monitoring disabled, stopping work")
                return Result.success()
            }

            // Check if VPN is active
            val tunnelBackend = Application.get().tunnelBackend
            val vpnDevice = tunnelBackend?.currentTunnel
            // This repeats the loop's tunnel check so the work finishes as success without
            // entering the loop when the VPN is down.
            if (tunnelBackend == null || vpnDevice == null || tunnelBackend.getState(vpnDevice) != TunnelState.UP) {
                f_2.logDebug(this, "$TAG VPN is not active, stopping monitoring work")
                return Result.success()
            }

            // Start continuous handshake monitoring
             monitorProductionHandshakes()
            // Success is reached only after the loop ends normally, by tunnel loss, duration or a
            // stop flag seen at the loop check.
            Result.success()
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG Handshake monitoring work failed: ${e.message}")
            // Any exception, including one rethrown from the loop, asks WorkManager to reschedule
            // the work.
            Result.retry()
        }
    }


}
