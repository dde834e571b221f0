/*
 * WorkManager worker whose body lives in AiVpnTimeCheckWorkerDoWork. doWork passes this worker to
 * that body and runs it in the worker's coroutine scope. The companion exposes static helpers that
 * reuse VpnTimeCheckWorker's implementations for the tunnel check and analytics logging.
 */
package com.mirera.vgep.util

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.vpn.AiVpnTimeCheckWorkerDoWork
import app.vpn.VpnWorkScheduler
import com.mirera.data.local.database.AppDatabase
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.repository.ChatRepository
import kotlinx.coroutines.coroutineScope

/**
 * Periodic check of the AI-started VPN session: past its end time it brings the tunnel down and
 * leaves a chat message (body in app.vpn.AiVpnTimeCheckWorkerDoWork).
 */
class AiVpnTimeCheckWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    var sharedPreferenceManager: SharedPreferenceManager = SharedPreferenceManager.getInstance(context)
    var chatRepository: ChatRepository = ChatRepository(AppDatabase.getInstance(context.applicationContext), null)

    override suspend fun doWork(): Result = coroutineScope {
        // The body's return value is cast to Result; any other value throws ClassCastException,
        // which WorkManager records as a failed run.
        AiVpnTimeCheckWorkerDoWork(this@AiVpnTimeCheckWorker).invoke(this) as Result
    }

    companion object {
        /** Runs on the main thread after the worker ended the AI session or found the VPN off. */
        @JvmField
        var analyticsScope: (() -> Unit)? = null

        @JvmStatic
        fun checkVpnTime(worker: AiVpnTimeCheckWorker): Boolean = VpnTimeCheckWorker.checkVpnTime(worker)

        @JvmStatic
        fun logAnalyticsEvent(worker: AiVpnTimeCheckWorker, event: String, params: Bundle) =
            VpnTimeCheckWorker.logAnalyticsEvent(worker, event, params)

        @JvmStatic
        fun schedule(context: Context, analyticsScope: () -> Unit) {
            // The callback goes only to the scheduler; the analyticsScope field is not set here.
            VpnWorkScheduler.scheduleAiVpnTimeCheck(context, analyticsScope)
        }
    }
}
