/*
 * Watches the health of a running Hysteria2 connection and a WireGuard tunnel from a WorkManager
 * coroutine worker. Then it reacts to a dead link in the way a remote setting selects. doWork
 * reads the input flags and hands off to runHandshakeMonitoring. That method polls about every ten
 * seconds. On each pass it checks the age of the WireGuard peer handshakes and the time since
 * Hysteria2 last received data, then sorts the link as healthy, stale or dead. For a dead link
 * while the VPN is up, it either restarts the connection through retryConnection or starts the
 * handshake service through handleDeadConnection. A retry counter local to the loop limits
 * restarts to three in a row.
 */
package com.mirera.vgep.handshake

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import shared.backend.TunnelState
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.hysteria2.Hysteria2Server
import com.mirera.vgep.Application
import com.mirera.vpn.VpnServiceController
import com.bumptech.glide.f_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.ln
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import app.handshake.HysteriaDependencyProvider

class HysteriaHandshakeMonitoringWorker(
    val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val logTag = "HysteriaHandshakeMonitoringWorker"
    /**
     * Both dependencies are resolved lazily, so the provider is only invoked on the first
     * dead-connection action. If invoke() returns another type, the cast throws there and the
     * per-iteration catch absorbs it.
     */
    private val vpnManager by lazy { HysteriaDependencyProvider(this, 1).invoke() as VpnServiceController }
    private val remoteConfigManager by lazy { HysteriaDependencyProvider(this, 2).invoke() as RemoteConfigManager }

    /**
     * Formats a byte count with one decimal and a binary unit. For example, 1536 gives
     * ln(1536)/ln(1024) ≈ 1.06, so the group is 1, the unit is 'K' and the result is "1.5 KB". The
     * number format follows the default locale.
     */
    private fun formatBytes(bytes: Long): String {
        val value = bytes.toDouble()
        if (value < 1024.0) return "$bytes B"
        // The integer part of log base 1024 picks the unit. A group of 1 maps to index 0 ('K'),
        // which is why the lookup subtracts one.
        val digitGroups = (ln(value) / ln(1024.0)).toInt()
        val unit = "KMGTPE"[digitGroups - 1]
        return String.format("%.1f %cB", value / 1024.0.pow(digitGroups.toDouble()), unit)
    }

    /**
     * Used for the SWITCH_SERVER action. It only starts the handshake service and does not wait
     * for a result, so the caller pauses afterwards.
     */
    private suspend fun handleDeadConnection() {
        f_2.logDebug(this, "$logTag Handling dead Hysteria connection - switching servers")

        // Start handshake service to switch servers
        vpnManager.startHandshakeService()
    }

    /**
     * Any exception is turned into false, so a thrown restart counts as a failed attempt against
     * the caller's retry limit rather than ending the loop.
     */
    private suspend fun retryConnection(): Boolean {
        return try {
            f_2.logDebug(this, "$logTag Handling connection retry - performing complete teardown and restart")
            val success = vpnManager.restartConnection()
            if (success) {
                Log.i(logTag, "Connection retry successful - both H2 and WG services restarted")
            } else {
                Log.w(logTag, "Connection retry failed or connection not yet established")
            }
            success
        } catch (e: Exception) {
            Log.e(logTag, "Error during connection retry: ${e.message}", e)
            false
        }
    }

    /**
     * Only returns retry for ordinary exceptions. Normal completion, disabled monitoring and
     * giving up after max retries all return success.
     */
    override suspend fun doWork(): Result {
        return try {
            f_2.logDebug(this, "$logTag Starting Hysteria handshake monitoring work")

            // Retrieve input parameters
            val shouldMonitor = inputData.getBoolean("should_monitor", true)
            val testMode = inputData.getBoolean("test_mode", false)

            if (!shouldMonitor) {
                f_2.logDebug(this, "$logTag Monitoring disabled, stopping work")
                return Result.success()
            }

            runHandshakeMonitoring(testMode)
            Result.success()
        } catch (e: CancellationException) {
            f_2.logDebug(this, "$logTag Hysteria handshake monitoring work cancelled (expected)")
            throw e // Must re-throw to properly cancel coroutine
        } catch (e: Exception) {
            f_2.logDebug(this, "$logTag Hysteria handshake monitoring work failed: ${e.message}")
            Result.retry() // Retry the work on failure
        }
    }

    /**
     * Checks if VPN is currently active by querying tunnel manager state.
     */
    private fun isVpnActive(): Boolean {
        return try {
            val tunnelManager = Application.get().tunnelManager
            val connectionInfo = tunnelManager?.activeTunnel
            // True only when a tunnel manager exists, it reports an active tunnel and that tunnel
            // is UP. Any error counts as inactive, which makes the caller skip the dead-connection
            // action.
            val isActive = tunnelManager != null &&
                    connectionInfo != null &&
                    tunnelManager.getState(connectionInfo) == TunnelState.UP

            f_2.logDebug(this, "$logTag isVpnActive: $isActive")
            isActive
        } catch (e: Exception) {
            Log.e(logTag, "Error checking VPN active state: ${e.message}", e)
            false
        }
    }

    private suspend fun runHandshakeMonitoring(testMode: Boolean) {
        f_2.logDebug(this, "$logTag performHandshakeMonitoring() - TestMode: $testMode")

        // Timeout parameters
        val staleThresholdMs = if (testMode) 15_000L else 30_000L
        // In normal mode, more than 30 s without RX is stale and more than 60 s is dead. Test mode
        // halves both values.
        val deadThresholdMs = if (testMode) 30_000L else 60_000L

        // With no duration supplied, the limit is Long.MAX_VALUE, so the loop ends only on a stop,
        // a stopped server or exhausted retries.
        val monitoringDuration = inputData.getLong("monitoring_duration_millis", Long.MAX_VALUE)
        val startTime = System.currentTimeMillis()
        // attempts counts consecutive failed recoveries. It resets after a successful restart or a
        // healthy pass.
        val maxAttempts = 3
        var attempts = 0

        // Each pass waits at least 10 s at the end. A recovery action adds another 10 s and an
        // error adds another 5 s.
        while (!isStopped && (System.currentTimeMillis() - startTime) < monitoringDuration) {
            if (!Hysteria2Server.isRunning()) {
                f_2.logDebug(this, "$logTag Hysteria server not running, stopping monitoring")
                break
            }

            try {
                // WireGuard handshake health
                var wireGuardHealthy = true
                // -1 marks a peer that has never completed a handshake. With several peers, the
                // value from the last peer iterated is the one reported, while any unhealthy peer
                // clears wireGuardHealthy.
                var secondsSinceHandshake = 0L
                try {
                    val tunnelManager = Application.currentTunnelManager()
                    val connection = tunnelManager?.currentTunnel
                    if (connection != null && tunnelManager.getState(connection) == TunnelState.UP) {
                        val statistics = tunnelManager.getStatistics(connection)
                        val peerKeys = statistics.entries.keys
                        if (peerKeys.isNullOrEmpty()) {
                            Log.d(logTag, "Enhanced: No handshake data available for peer")
                        } else {
                            for (key in peerKeys) {
                                // The statistic value is multiplied by 1000 to compare it with
                                // millisecond wall time. For example, a value of 1,000,000 becomes
                                // 1,000,000,000 ms. A missing value becomes 0, which means
                                // "never".
                                val lastHandshake = (statistics.entries[key]?.value ?: 0L) * 1000
                                val now = System.currentTimeMillis()
                                secondsSinceHandshake = if (lastHandshake > 0L) (now - lastHandshake) / 1000 else -1L
                                // Only a peer that has completed a handshake and has gone more
                                // than 180 s without another one marks WireGuard unhealthy. A peer
                                // that never completed one is logged but tolerated.
                                if (lastHandshake > 0L && secondsSinceHandshake > 180L) {
                                    wireGuardHealthy = false
                                    Log.w(logTag, "WireGuard handshake unhealthy: last handshake ${secondsSinceHandshake}s ago (threshold: 180s)")
                                } else {
                                    Log.d(logTag, "WireGuard handshake: " + if (lastHandshake == 0L) "Never completed" else "${secondsSinceHandshake}s ago")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Error checking WireGuard handshake: ${e.message}")
                }

                // Get stats
                val stats = try {
                    // A call that takes more than 5 s yields null, just like a thrown error or a
                    // null result. Any of these skips this pass's health decision.
                    withTimeoutOrNull(5000L) { Hysteria2Server.getStats() }
                } catch (e: Exception) {
                    Log.e(logTag, "Error getting Hysteria2 stats: ${e.message}")
                    null
                }

                if (stats == null) {
                    Log.w(logTag, "Received null stats while Hysteria2 is reported as running - potential inconsistency")
                } else {
                    try {
                        val jsonStats = JSONObject(stats)
                        val rx = jsonStats.opt("rx")
                        // A missing or non-numeric field falls back to 0. For last_rx, 0 means
                        // nothing has been received yet.
                        val currentRx = (rx as? Number)?.toLong() ?: 0L
                        val tx = jsonStats.opt("tx")
                        val currentTx = (tx as? Number)?.toLong() ?: 0L
                        val lastRx = jsonStats.opt("last_rx")
                        val lastRxTime = (lastRx as? Number)?.toLong() ?: 0L

                        // Time validation with sanity checks
                        val now = System.currentTimeMillis()
                        val timeSinceRx: Long

                        // last_rx is read as epoch milliseconds. If now is 100,000 and last_rx is
                        // 40,000, the gap is 60,000 ms. A zero becomes Long.MAX_VALUE so it counts
                        // as the longest possible silence. A value after now is rejected.
                        if (lastRxTime > 0 && lastRxTime <= now) {
                            // Valid timestamp that's not in the future
                            timeSinceRx = now - lastRxTime
                        } else if (lastRxTime == 0L) {
                            // Never received any data yet
                            timeSinceRx = Long.MAX_VALUE
                        } else {
                            // Invalid timestamp (future or negative)
                            Log.w(logTag, "Invalid lastRx timestamp: $lastRxTime (now: $now), skipping health check")
                            // A negative value is the marker that the guard below uses to skip
                            // classification for this pass.
                            timeSinceRx = -1L
                        }

                        if (timeSinceRx >= 0L) {
                            val secondsSinceRx = timeSinceRx / 1000
                            val lastRxTimeFormatted = if (lastRxTime > 0) {
                                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(lastRxTime))
                            } else "Never"

                            val txFormatted = formatBytes(currentTx)
                            val rxFormatted = formatBytes(currentRx)
                            Log.d(logTag, "Hysteria Stats: TX=$txFormatted RX=$rxFormatted | Last RX: $lastRxTimeFormatted (${secondsSinceRx}s ago)")

                            // An unhealthy WireGuard handshake forces dead regardless of RX.
                            // Otherwise, in normal mode, 45,000 ms is stale but not dead, and
                            // 70,000 ms is dead. A never-received link, with Long.MAX_VALUE, is
                            // always dead.
                            val isDead = if (wireGuardHealthy) timeSinceRx > deadThresholdMs else true
                            val isStale = if (wireGuardHealthy) timeSinceRx > staleThresholdMs else false
                            if (isDead) {
                                val reason = if (!wireGuardHealthy) {
                                    "WireGuard handshake timeout (${secondsSinceHandshake}s since last handshake)"
                                } else {
                                    "Hysteria RX timeout (${secondsSinceRx}s since last RX)"
                                }
                                Log.e(logTag, "Connection DEAD detected: $reason")

                                // Only handle dead connection if VPN is actually active
                                if (!isVpnActive()) {
                                    Log.w(logTag, "VPN is not active, skipping dead connection handler (likely disconnecting or idle)")
                                } else {
                                    // Action configured remotely for failed handshakes
                                    val onHandshakeFailed = remoteConfigManager.getHandShakeFailed().getOn_handshake_failed()

                                    // The action string is compared exactly. RETRY restarts the
                                    // connection, SWITCH_SERVER starts the handshake service, and
                                    // any other value only logs.
                                    if (onHandshakeFailed == "RETRY") {
                                        if (attempts < maxAttempts) {
                                            Log.i(logTag, "Attempting to retry connection (attempt ${attempts + 1} of $maxAttempts) - Reason: $reason")
                                            // The counter is incremented before the restart, so
                                            // the failure log shows the number of the attempt just
                                            // made.
                                            attempts++
                                            if (retryConnection()) {
                                                Log.i(logTag, "Retry successful, resetting retry counter")
                                                attempts = 0
                                            } else {
                                                Log.w(logTag, "Retry attempt $attempts failed")
                                            }
                                            // This delay comes on top of the loop's own 10 s wait,
                                            // giving the restarted connection time before the next
                                            // check.
                                            delay(10000L)
                                        } else {
                                            Log.e(logTag, "Max retry attempts ($maxAttempts) reached, giving up")
                                            // Returning ends monitoring for this run, and doWork
                                            // then reports success rather than retry.
                                            return
                                        }
                                    } else if (onHandshakeFailed == "SWITCH_SERVER") {
                                        Log.i(logTag, "Switching to different server as configured - Reason: $reason")
                                        handleDeadConnection()
                                        delay(10000L)
                                    } else {
                                        // NONE or any other value - no action
                                        Log.i(logTag, "OnHandshakeFailedAction is NONE or unknown, no action taken")
                                    }
                                }
                            } else if (isStale) {
                                Log.w(logTag, "Hysteria STALE detected (${secondsSinceRx}s ago) - WireGuard handshake OK")
                            } else {
                                Log.d(logTag, "Hysteria Health: OK")
                                // A healthy pass clears any earlier failed attempts, so the limit
                                // only counts failures that happen without a recovery between
                                // them.
                                if (attempts > 0) {
                                    Log.d(logTag, "Connection recovered, resetting retry counter (was: $attempts)")
                                    attempts = 0
                                }
                            }
                        }
                    } catch (e: CancellationException) {
                        // Cancellation raised inside delay or the retry path must not be swallowed
                        // by the parse-error handler.
                        throw e
                    } catch (e: Exception) {
                        Log.e(logTag, "Error parsing hysteria stats: $stats", e)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(logTag, "Error during Hysteria2 stats check: ${e.message}", e)
                // An extra pause after an unexpected error, added before the regular loop delay.
                delay(5000L)
            }

            delay(10000L)
        }
    }
}
