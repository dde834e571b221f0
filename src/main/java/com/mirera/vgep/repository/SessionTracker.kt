package com.mirera.vgep.repository

import android.content.Context
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.bumptech.glide.f_2
import usecases.HandShakeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.repository.SessionRepository
import tracking.SessionTrackingDelegate

/**
 * SessionTracker - Tracks VPN session data usage
 *
 * Implements SessionTrackingDelegate so the VPN service can report data usage.
 * Usage totals are added to shared preferences and, while a session is known,
 * written to the session repository.
 *
 * @property context Application context
 * @property sessionRepository Stores session data
 * @property sharedPreferenceManager SharedPreferences for quick data usage access
 */
class SessionTracker(
    internal val context: Context,
    internal val sessionRepository: SessionRepository,
    internal val sharedPreferenceManager: SharedPreferenceManager,
    internal val remoteConfigManager: RemoteConfigManager,
) : SessionTrackingDelegate {

    // Session state
    internal var sessionId: String? = null
    /**
     * Written by nothing shown here, so it keeps its initial value.
     */
    internal var userId: String? = null
    internal var startTime: Long = 0


    var handshakeJob: HandShakeManager? = null

    /**
     * Tracker's own coroutine scope for background jobs.
     * Uses SupervisorJob so child failures don't cancel the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    /**
     * Logs that handshake monitoring is being stopped.
     */
    fun stopHandshakeService() {
        // Both branches only log, so this method never stops a job or changes state, and
        // handshakeJob is left as it is.
        try {
            f_2.logDebug(
                this@SessionTracker,
                "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: Stopping handshake monitoring service due to error"
            )
        } catch (e: Exception) {
            f_2.logDebug(
                this@SessionTracker,
                "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: Error stopping handshake service: ${e.message}"
            )
        }
    }


    /**
     * Report data usage updates from the VPN tunnel.
     *
     * Data Processing:
     * 1. Adds the values to the totals in SharedPreferences
     * 2. Updates the current session record, if a session is known
     *
     * @param bytesUp Upload bytes from VPN tunnel
     * @param bytesDown Download bytes from VPN tunnel
     */
    override fun updateDataUsage(bytesUp: Long, bytesDown: Long) {
        // Runs on the tracker's IO scope, so the caller returns at once; concurrent reports may
        // finish in any order and are not awaited.
        scope.launch {
            try {
                // Each call adds its values to the stored totals, so the same delta reported twice
                // is counted twice.
                sharedPreferenceManager.addVpnDataUp(bytesUp)
                sharedPreferenceManager.addVpnDataDown(bytesDown)
                
                // Update session in database with a single query
                val currentSessionId = sessionId
                // sessionId is read once into a local so a change during the coroutine cannot
                // split the null check from the update; with no session only the preference totals
                // grow.
                if (currentSessionId != null) {
                    sessionRepository.updateSessionData(currentSessionId, bytesUp, bytesDown)
                }
                f_2.logDebug(
                    this,
                    "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: Updated data usage - Up: $bytesUp, Down: $bytesDown"
                )
            } catch (e: Exception) {
                f_2.logDebug(
                    this,
                    "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: Error updating data usage: ${e.message}"
                )
            }
        }
    }

    /**
     * Only logs the reported values; no totals or session records change here.
     */
    override fun reportDataUsage(bytesUp: Long, bytesDown: Long) {
        scope.launch {
            try {
                f_2.logDebug(
                    this@SessionTracker,
                    "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: reportDataUsage called from ConnectionHealthMonitor - bytesUp: $bytesUp, bytesDown: $bytesDown"
                )
                f_2.logDebug(
                    this@SessionTracker,
                    "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: Calling sessionActionHandler.handleDataLimit() with bytesUp=$bytesUp, bytesDown=$bytesDown"
                )
            } catch (e: Exception) {
                f_2.logDebug(this@SessionTracker,
                    "Kestrelio/ui/SessionTrackingDelegate SessionTrackingDelegate: Error reporting data usage: ${e.message}")
            }
        }
    }

}
