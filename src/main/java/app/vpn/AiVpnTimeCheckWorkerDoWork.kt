/*
 * Checks, on each run of the work, whether an AI-started VPN session has passed its stored end
 * time, and returns a WorkManager Result based on that. It reads the end time from the shared
 * preference manager, compares it with the clock and asks checkVpnTime whether to act. An expired
 * session is disconnected on the IO dispatcher and announced with a chat message. The stored end
 * time is then set to zero and a callback runs on the main thread. Any exception is reported as an
 * analytics event, and the work is retried.
 */
package app.vpn

import android.os.Bundle
import androidx.work.ListenableWorker.Result
import com.bumptech.glide.f_2.Companion.logDebug
import com.mirera.domain.model.ChatMessage
import com.mirera.vgep.util.AiVpnTimeCheckWorker
import com.mirera.vgep.util.safeReturn
import crash.CrashReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiVpnTimeCheckWorkerDoWork(private val worker: AiVpnTimeCheckWorker) {

    suspend fun invoke(coroutineScope: CoroutineScope): Any {
        logDebug(coroutineScope, "AiVpnTimeCheckWorker do work called at " + System.currentTimeMillis())
        try {
            // The end time is read once for the whole check. A stored 0, which this method writes
            // when it stops, is always below the clock, so a later run takes the expired branch.
            worker.sharedPreferenceManager.aiVpnSessionEndTimeInMillis.let { sessionEndTime ->
                val currentTime = System.currentTimeMillis()
                // The comparison is strictly greater, so with an end time of 1000 and a clock of
                // 1000 the session still counts as running and falls through to the retry check.
                if (currentTime > sessionEndTime) {
                    if (AiVpnTimeCheckWorker.checkVpnTime(worker)) {
                        logDebug(coroutineScope, "AI VPN timer expired - disconnecting VPN")
                        // The disconnect runs on IO and is awaited, so the chat message and the
                        // cleared end time come only after it has returned.
                        withContext(Dispatchers.IO) {
                            AiVpnDisconnectCoroutine(worker).run()
                        }
                        val message = ChatMessage(
                            message = "Your AI-initiated VPN session has expired and been disconnected",
                            false
                        )
                        val targetRepo = worker.chatRepository
                        targetRepo.insertMessage(message)
                        worker.sharedPreferenceManager.aiVpnSessionEndTimeInMillis = 0L
                        logDebug(coroutineScope, "AI VPN disconnected successfully from work manager")
                        withContext(Dispatchers.Main, AiVpnTimeCheckCallbackInvoker(2, null) as suspend CoroutineScope.() -> Any?)
                        // Success, unlike retry, finishes the work instead of asking WorkManager
                        // to run it again under its backoff policy.
                        return Result.success()
                    }
                }
                // This is reached when the session has not expired, or has expired while
                // checkVpnTime returned false. checkVpnTime is called again here, so its answer
                // can differ from the first call. Example: with end 60000 and now 30000 this logs
                // 30000ms remaining and retries.
                if (AiVpnTimeCheckWorker.checkVpnTime(worker)) {
                    logDebug(coroutineScope, "AI VPN timer check - Time remaining: ${ sessionEndTime - currentTime}ms")
                    return Result.retry()
                }
                logDebug(coroutineScope, "AiVpnTimeCheckWorker stopped - VPN is not active")
                // This is reached only when this second checkVpnTime call returns false. The end
                // time is cleared and the main-thread callback runs before the success at the end
                // of the try block.
                worker.sharedPreferenceManager.aiVpnSessionEndTimeInMillis = 0L
                withContext(Dispatchers.Main, AiVpnTimeCheckCallbackRunner(2, null) as suspend CoroutineScope.() -> Any?)
            }
            return Result.success()
        } catch (e: Exception) {
            val userMessage = ErrorMessages.toUserMessage(e)
            logDebug(coroutineScope, "AiVpnTimeCheckWorker EXCEPTION: $userMessage - GENERAL: ${e.message}")
            val failureEvent = "AI_VPN_STOP_FAILURE"
            val statusKey = "vpn_status"
            val description = "AI VPN exception: $userMessage - exception_function: doWork() - class: ${worker.javaClass.name} - purpose: checking AI VPN time"
            val errorMessage = e.message
            val params = Bundle()
            // Report the current VPN state along with the failure
            var status: String? = null
            // The status lookup has its own try, so a second failure while building the report
            // still lets the event be logged, with "unknown" as its status.
            try {
                status = AiVpnTimeCheckWorker.checkVpnTime(worker).toString()
            } catch (cancellation: CancellationException) {
                putExceptionInfo(params, cancellation)
                // Cancellation is rethrown so that coroutine cancellation keeps propagating
                // instead of ending in an analytics event.
                throw cancellation
            } catch (statusError: Exception) {
                putExceptionInfo(params, statusError)
                CrashReporter.getInstance().recordException(statusError)
            }
            params.apply {
                putString(statusKey, status ?: "unknown")
                putString("description", description)
                putString("error", errorMessage ?: "Unknown error")
            }
            AiVpnTimeCheckWorker.logAnalyticsEvent(worker, failureEvent, params)
        }
        // This is reached only after the catch block has logged the failure, so any exception
        // leads to another attempt.
        return Result.retry()
    }
}
