/*
 * Runs the same end-of-session check for the regular VPN, but only when the stored subscription
 * flag is off. It reloads the preference manager singleton, compares vpnSessionEndTimeInMillis
 * with the clock and consults checkVpnTime. On expiry it disconnects on the IO dispatcher, shows a
 * session-ended notification through VpnRuntime and runs a callback on the main thread. Before
 * expiry the work is retried while checkVpnTime returns true. Any exception becomes an analytics
 * event followed by a retry.
 */
package app.vpn

import android.os.Bundle
import androidx.work.ListenableWorker.Result
import com.bumptech.glide.f_2.Companion.logDebug
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import com.mirera.vgep.util.VpnTimeCheckWorker
import com.mirera.vgep.util.safeReturn
import crash.CrashReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnRuntime

class VpnTimeCheckWorkerDoWork(private val worker: VpnTimeCheckWorker) {
    suspend fun invoke(coroutineScope: CoroutineScope): Any {
        logDebug(coroutineScope, " VpnTimeCheckWorker do work called at " + System.currentTimeMillis())
        try {
            // The worker's manager is replaced with the singleton for the application context
            // before anything is read, so every read below goes through that instance.
            worker.sharedPreferenceManager = SharedPreferenceManager.getInstance(worker.applicationContext)
            //  if subscription is active so user can continue connection
            if (!worker.sharedPreferenceManager.isSubscriptionActive) {
                // If the block yields null, Application.appContext() is used instead, so the
                // runtime and the notification listener always receive a context.
                val context = coroutineScope.safeReturn {
                    worker.applicationContext
                } ?: Application.appContext()
                val vpnTime: Long = worker.sharedPreferenceManager.vpnSessionEndTimeInMillis
                val currentTime = System.currentTimeMillis()
                // Example: with an end time of 1000 and a clock of 1000 the test fails, and
                // control moves on to the retry check.
                if (currentTime > vpnTime) {
                    if (VpnTimeCheckWorker.checkVpnTime(worker)) {
                        // The disconnect is awaited on IO, so the session-ended notification is
                        // shown only after it has returned.
                        withContext(Dispatchers.IO) {
                            VpnDisconnectCoroutine(worker).run()
                        }
                        val vgepRuntime = VpnRuntime(context)
                        vgepRuntime.showSessionEndedNotification(ContextListener(context, 2))
                        logDebug(coroutineScope, " disconnected successfully from work manager")
                        withContext(Dispatchers.Main, VpnTimeCheckCallbackRunner(2, null) as suspend CoroutineScope.() -> Any?)
                        return Result.success()
                    }
                }
                // Session not expired, or VPN already off: retry while it is still connected
                if (VpnTimeCheckWorker.checkVpnTime(worker)) {
                    logDebug(coroutineScope, " work manager retry called with $vpnTime vs $currentTime")
                    return Result.retry()
                }
                logDebug(coroutineScope, " work manager stopped because vpn is off")
                // Here checkVpnTime returned false, so the main-thread callback runs and success
                // ends the work without a retry.
                withContext(Dispatchers.Main, VpnTimeCheckCallbackInvoker(2, null) as suspend CoroutineScope.() -> Any?)
                return Result.success()
            } else {
                // User is subscribed - no need to check VPN session
                return Result.success()
            }
        } catch (e: Exception) {
            val function = "doWork()"
            val purpose = "checking vpn time"
            val userMessage = ErrorMessages.toUserMessage(e)
            logDebug(coroutineScope, " setState EXCEPTION: $userMessage - GENERAL: ${e.message}")
            val vehicle = "vpn_stop_failure"
            val category = "vpn_status"
            val defaultDescription = "vpn_exception: $userMessage - exception_function: $function - class: ${worker.javaClass.name} - purpose: $purpose"
            // Send failure analytics with vehicle and category
            val bundle = Bundle()
            var status: String? = null
            // The status lookup has its own try, so an error inside it still lets the analytics
            // event go out with "unknown" as the status.
            try {
                status = VpnTimeCheckWorker.checkVpnTime(worker).toString()
            } catch (cancellation: CancellationException) {
                putExceptionInfo(bundle, cancellation)
                // Cancellation is rethrown so that stopping the coroutine is not turned into a
                // failure report.
                throw cancellation
            } catch (statusError: Exception) {
                putExceptionInfo(bundle, statusError)
                CrashReporter.getInstance().recordException(statusError)
            }
            bundle.putString(category, status ?: "unknown")
            val finalDescription = defaultDescription
            bundle.putString("description", finalDescription)
            VpnTimeCheckWorker.logAnalyticsEvent(worker, vehicle, bundle)
        }

        // This is reached only from the catch block, so every handled exception asks WorkManager
        // to run the check again later.
        return Result.retry()
    }
}
