/*
 * Turns VPN session events into "vpn_usage" analytics events sent through AnalyticsTracker under
 * EventCategory.VPN, each tagged with a protocol derived from the stored server category.
 * trackVpnConnected resets the per-direction zero-traffic state, and updateBandwidthMonitoring
 * then advances it sample by sample, reporting each stall of 10 seconds or more once. At session
 * end, trackVpnUsage adds the session's time and tunnel byte counts to the stored totals, then
 * calls trackVpnDisconnected to report them. Each public method wraps its work in a try that only
 * logs the exception.
 */
package app.vpn.analytics

import android.os.Bundle
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.Application
import logging.Logger
import app.analytics.AnalyticsTracker

/**
 * VPN Analytics Delegate - Handles all VPN tracking logic
 */
class VpnAnalyticsDelegate(
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val logAnalyticsInterceptor: AnalyticsTracker
) {

    /**
     * Serves as the stall threshold in updateBandwidthMonitoring and as the fixed zero_duration_ms
     * sent by the zero events, not the measured stall length.
     */
    private val zeroThresholdMs =
        10_000L // 10 seconds
    /**
     * Time of the last positive downstream sample; it starts at construction and is reset by
     * trackVpnConnected, so a stall is measured from one of those points.
     */
    private var lastDownstreamNonZeroTime =
        System.currentTimeMillis()
    private var lastUpstreamNonZeroTime =
        System.currentTimeMillis()
    /**
     * Set once a downstream stall is reported, so that stall is reported only once; a positive
     * sample clears it. The upstream pair works the same way.
     */
    private var downstreamZeroReported = false
    private var upstreamZeroReported = false

    /**
     * Convert map to bundle for analytics
     */
    private fun Map<String, Any>.toBundle(): Bundle {
        val bundle = Bundle()
        for ((key, value) in this) {
            // Each value goes in under its own typed put; any other type, such as a Char, is
            // stored as its toString text.
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }

        // Add VPN protocol based on selected server category
        val protocol = getVpnProtocol()
        // This is put after the loop, so it replaces any vpn_protocol key in the map, and every
        // event built here carries the protocol.
        bundle.putString("vpn_protocol", protocol)

        return bundle
    }

    /**
     * Get VPN protocol based on selected server category
     */
    private fun getVpnProtocol(): String {
        // The category is lowercased and trimmed before matching, so " AWG " becomes "awg" and
        // maps to amnezia.
        val category = sharedPreferenceManager.getSelectedServerCategory()
            ?.lowercase()
            ?.trim()

        // A null category, as well as any value not listed, falls through to wireguard.
        return when (category) {
            "amnezia", "awg", "amneziawg" -> "amnezia"
            "hysteria", "salamander", "sdwan" -> "hysteria"
            else -> "wireguard" // Default fallback
        }
    }

    /**
     * Track vpn_usage (downstream_zero_detected)
     */
    fun trackDownstreamZero(serverName: String) {
        // updateBandwidthMonitoring calls this once per downstream stall; a failure while building
        // or sending the event is only logged, and the caller still marks the stall as reported.
        try {
            val params = mapOf(
                "downstream_zero_detected" to true,
                "server_name" to serverName,
                "zero_duration_ms" to zeroThresholdMs,
                "description" to "Downstream zero detected for 10+ seconds",
                "tracking_source" to "vpn_analytics_delegate"
            )
            val bundleParams = params.toBundle()
            logAnalyticsInterceptor.track("vpn_usage", bundleParams, EventCategory.VPN)
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: VPN_USAGE tracked - downstream_zero_detected for server: $serverName"
            )
        } catch (e: Exception) {
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: Error tracking downstream zero: ${e.message}"
            )
        }
    }

    /**
     * Track vpn_usage (upstream_zero_detected)
     */
    fun trackUpstreamZero(serverName: String) {
        // Works like trackDownstreamZero, but for the upstream direction and its keys.
        try {
            val params = mapOf(
                "upstream_zero_detected" to true,
                "server_name" to serverName,
                "zero_duration_ms" to zeroThresholdMs,
                "description" to "Upstream zero detected for 10+ seconds",
                "tracking_source" to "vpn_analytics_delegate"
            )
            val bundleParams = params.toBundle()
            logAnalyticsInterceptor.track("vpn_usage", bundleParams, EventCategory.VPN)
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: VPN_USAGE tracked - upstream_zero_detected for server: $serverName"
            )
        } catch (e: Exception) {
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: Error tracking upstream zero: ${e.message}"
            )
        }
    }

    /**
     * Track vpn_usage (vpn_disconnected with usage stats)
     */
    fun trackVpnDisconnected(lastStartTime: Long) {
        try {
            val endTime = System.currentTimeMillis()
            // A start time of zero or less gives a duration of 0; with a start of 1,000 and an end
            // of 61,000, the session lasts 60,000 ms.
            val sessionDurationMs =
                if (lastStartTime > 0) endTime - lastStartTime else 0L
            // trackVpnUsage has already added this session, so the reported total includes it.
            val totalUsageMs = sharedPreferenceManager.getVpnTotalUsageTime()
            // Read session traffic from the backend; a failure counts as zero bytes
            val sessionUploadBytes = try {
                // A null backend or no active tunnel yields 0 through the safe calls; thrown
                // errors are caught just below and also yield 0.
                val backend = Application.instance.backend
                val statsService =
                    backend?.activeTunnel
                val statsSession = statsService?.let { backend?.getStatistics(it) }
                statsSession?.totalTxBytes ?: 0L
            } catch (e: Exception) {
                Logger.debug(
                    this,
                    "VpnAnalyticsDelegate: Error getting session upload bytes: ${e.message}"
                )
                0L
            }
            // Read again in its own try, so a failure here zeroes only the download figure, not
            // the upload one.
            val sessionDownloadBytes = try {
                val backend = Application.instance.backend
                val statsService =
                    backend?.activeTunnel
                val statsSession = statsService?.let { backend?.getStatistics(it) }
                statsSession?.totalRxBytes ?: 0L
            } catch (e: Exception) {
                Logger.debug(
                    this,
                    "VpnAnalyticsDelegate: Error getting session download bytes: ${e.message}"
                )
                0L
            }
            val totalUploadBytes =
                sharedPreferenceManager.getVpnTotalDataUp()
            val totalDownloadBytes =
                sharedPreferenceManager.getVpnTotalDataDown()
            // Sum of the stored totals: for example, 300 bytes up plus 700 bytes down reports
            // 1,000.
            val totalDataUsageBytes = totalUploadBytes + totalDownloadBytes

            // The totals span all sessions, while the session_ keys cover only the given start
            // time and the tunnel's current counters.
            val comprehensiveParams = mapOf(
                "connection_time" to totalUsageMs, // Total connection time across all sessions
                "upload_data_usage" to totalUploadBytes, // Total upload across all sessions
                "download_data_usage" to totalDownloadBytes, // Total download across all sessions
                "total_data_usage" to totalDataUsageBytes, // Total data usage across all sessions
                "session_time_ms" to sessionDurationMs, // Current session duration
                "session_upload_bytes" to sessionUploadBytes, // Current session upload
                "session_download_bytes" to sessionDownloadBytes, // Current session download
                "description" to "VPN disconnected with usage statistics",
                "tracking_source" to "vpn_analytics_delegate"
            )
            val bundleParams = comprehensiveParams.toBundle()
            logAnalyticsInterceptor.track("vpn_usage", bundleParams, EventCategory.VPN)
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: VPN_USAGE tracked - vpn_disconnected with total usage: ${totalDataUsageBytes}B, time: ${totalUsageMs}ms"
            )
        } catch (e: Exception) {
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: Error tracking VPN disconnected: ${e.message}"
            )
        }
    }

    /**
     * Does nothing when no start time is stored. Otherwise the session's time and traffic are added
     * to the totals once, here, and trackVpnDisconnected reports them.
     */
    fun trackVpnUsage() {
        try {
            val currentTime = System.currentTimeMillis()
            // A value of zero or less means no session start is stored, so nothing is added or
            // reported.
            val lastStartTime = sharedPreferenceManager.getVpnLastStartTime()
            if (lastStartTime > 0) {
                // Computed from its own clock read; trackVpnDisconnected reads the clock again
                // later, so its session_time_ms can be a few ms larger.
                val usageTime = currentTime - lastStartTime
                // These additions must happen before trackVpnDisconnected, which reads the totals
                // back rather than computing them.
                sharedPreferenceManager.addVpnUsageTime(usageTime)
                // Read session traffic from the backend
                val backend = Application.instance.backend
                val statsService =
                    backend?.activeTunnel
                val statsSession = statsService?.let { backend?.getStatistics(it) }
                // The tunnel counters are taken as this session's traffic and added to the totals;
                // with no backend or tunnel, both are 0 and the totals do not change.
                val uploadDataUsed =
                    statsSession?.totalTxBytes ?: 0L
                val downloadDataUsed =
                    statsSession?.totalRxBytes ?: 0L
                sharedPreferenceManager.addVpnDataUp(uploadDataUsed)
                sharedPreferenceManager.addVpnDataDown(downloadDataUsed)
                // The formatted values are rebuilt from the totals after the additions, so they
                // include this session.
                sharedPreferenceManager.saveFormattedUsage(sharedPreferenceManager.getVpnTotalUsageTime())
                sharedPreferenceManager.saveFormattedDataUsage(
                    sharedPreferenceManager.getVpnTotalDataUp(),
                    sharedPreferenceManager.getVpnTotalDataDown()
                )
                // Report the session as a vpn_disconnected usage event
                trackVpnDisconnected(lastStartTime)
                Logger.debug(
                    this,
                    "VpnAnalyticsDelegate: Tracked VPN usage - Time: ${usageTime}ms, Up: ${uploadDataUsed}B, Down: ${downloadDataUsed}B"
                )
            }
        } catch (e: Exception) {
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: Error tracking VPN usage: ${e.message}"
            )
        }
    }

    /**
     * Update bandwidth monitoring
     */
    fun updateBandwidthMonitoring(upBytes: Long, downBytes: Long, serverName: String) {
        try {
            // One clock read serves both directions, so both are judged against the same moment.
            val now = System.currentTimeMillis()
            // Downstream monitoring
            if (downBytes == 0L && !downstreamZeroReported) {
                // Elapsed time counts from the last positive sample, not the first zero: with the
                // last positive at t=0 and zeros at 4,000 and 10,000, the event fires at 10,000.
                if (now - lastDownstreamNonZeroTime >= zeroThresholdMs) {
                    trackDownstreamZero(serverName)
                    downstreamZeroReported = true
                }
            } else if (downBytes > 0L) {
                lastDownstreamNonZeroTime = now
                // Clearing the flag lets the next stall of 10 seconds or more be reported again.
                downstreamZeroReported = false
            }
            // Upstream monitoring
            if (upBytes == 0L && !upstreamZeroReported) {
                if (now - lastUpstreamNonZeroTime >= zeroThresholdMs) {
                    trackUpstreamZero(serverName)
                    upstreamZeroReported = true
                }
            } else if (upBytes > 0L) {
                lastUpstreamNonZeroTime = now
                upstreamZeroReported = false
            }
        } catch (e: Exception) {
            Logger.debug(
                this,
                "VpnAnalyticsDelegate: Error updating bandwidth monitoring: ${e.message}"
            )
        }
    }

    /**
     * trackVpnConnected reaches the delegate's private fields, which a companion object may do. It
     * must run before sampling starts, or the first stall is timed from construction or from the
     * previous session.
     */
    companion object {
        /**
         * Track vpn_connected event
         */
        @JvmStatic
        fun trackVpnConnected(
            delegate: VpnAnalyticsDelegate,
            serverName: String,
            serverLocation: String,
            serverCity: String,
            serverCategory: String
        ) {
            val zeroThresholdMs = delegate.zeroThresholdMs
            val sharedPreferenceManager = delegate.sharedPreferenceManager

            try {
                // Increment VPN connection count
                sharedPreferenceManager.incrementVpnConnectionCount()
                val vpnConnectionCount = sharedPreferenceManager.getVpnConnectionCount()

                // Initialize bandwidth monitoring
                delegate.lastUpstreamNonZeroTime = System.currentTimeMillis()
                // Both directions share one start time, so their thresholds run out together if no
                // traffic arrives.
                delegate.lastDownstreamNonZeroTime = delegate.lastUpstreamNonZeroTime
                delegate.downstreamZeroReported = false
                delegate.upstreamZeroReported = false
                // These are evaluated right after the reset, so they are false unless 10 seconds
                // pass between the two clock reads.
                val downstream =
                    System.currentTimeMillis() - delegate.lastDownstreamNonZeroTime >= zeroThresholdMs
                val upstream =
                    System.currentTimeMillis() - delegate.lastUpstreamNonZeroTime >= zeroThresholdMs

                val params = mapOf(
                    "vpn_connected_counts" to vpnConnectionCount,
                    "vpn_server_location" to serverLocation,
                    "vpn_server_city" to serverCity,
                    "vpn_server_category" to serverCategory,
                    "downstream_zero_detected" to downstream,
                    "upstream_zero_detected" to upstream,
                    "server_name" to serverName,
                    "description" to "VPN connected with comprehensive analytics",
                    "tracking_source" to "vpn_analytics_delegate"
                )
                // toBundle is a private extension declared inside the class, so it needs the
                // delegate as its receiver, which run supplies.
                val bundleParams = delegate.run { params.toBundle() }
                delegate.logAnalyticsInterceptor.track("vpn_usage", bundleParams, EventCategory.VPN)
                Logger.debug(
                    delegate,
                    "VpnAnalyticsDelegate: VPN_USAGE tracked - vpn_connected for server: $serverName, count: $vpnConnectionCount"
                )
            } catch (e: Exception) {
                Logger.debug(
                    delegate,
                    "VpnAnalyticsDelegate: Error tracking VPN connected: ${e.message}"
                )
            }
        }
    }
}
