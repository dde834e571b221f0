/*
 * WorkManager worker whose body lives in VpnTimeCheckWorkerDoWork, run in the worker's coroutine
 * scope. The companion holds a static callback shared by every instance, plus static helpers that
 * AiVpnTimeCheckWorker also reuses.
 */
package com.mirera.vgep.util

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ui.handlers.FraudDetectionViewModelAccess
import app.vpn.VpnTimeCheckWorkerDoWork
import app.vpn.VpnWorkScheduler
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import kotlinx.coroutines.coroutineScope
import shared.backend.TunnelState

/**
 * Periodic check of the free VPN session: once the stored end time has passed it brings the tunnel
 * down (body in app.vpn.VpnTimeCheckWorkerDoWork).
 */
class VpnTimeCheckWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    var sharedPreferenceManager: SharedPreferenceManager = SharedPreferenceManager.getInstance(context)

    override suspend fun doWork(): Result = coroutineScope {
        // Cast to Result; a body returning anything else throws ClassCastException and the run
        // fails.
        VpnTimeCheckWorkerDoWork(this@VpnTimeCheckWorker).invoke(this) as Result
    }

    companion object {
        /** Runs on the main thread after the worker ended the session or found the VPN off. */
        @JvmField
        var callback: FraudDetectionViewModelAccess? = null

        /** True while the app's tunnel is up. */
        @JvmStatic
        fun checkVpnTime(worker: CoroutineWorker): Boolean {
            // No backend yet, or no current tunnel, both count as not up.
            val backend = Application.getInstance().backend ?: return false
            val tunnel = backend.currentTunnel ?: return false
            return backend.getState(tunnel) == TunnelState.UP
        }

        @JvmStatic
        fun logAnalyticsEvent(worker: CoroutineWorker, event: String, params: Bundle) {
            // Uses the worker's application context for the Firebase instance.
            FirebaseAnalytics.getInstance(worker.applicationContext).logEvent(event, params)
        }

        @JvmStatic
        fun schedule(context: Context, callback: FraudDetectionViewModelAccess) {
            // The callback goes only to the scheduler; the callback field is not set here.
            VpnWorkScheduler.scheduleVpnTimeCheck(context, callback)
        }
    }
}
