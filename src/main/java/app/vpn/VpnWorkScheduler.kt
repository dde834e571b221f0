/*
 * Schedules the two periodic VPN time-check workers and builds the credential helper for a
 * fragment. Each scheduling method cancels work by its tag and stores the caller's callback in a
 * static field on the worker class. It then enqueues unique periodic work under the same name. The
 * two methods follow identical steps and differ only in worker class, name and callback.
 */
package app.vpn

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.ui.handlers.FraudDetectionViewModelAccess
import com.mirera.vgep.util.AiVpnTimeCheckWorker
import com.mirera.vgep.util.VpnTimeCheckWorker
import java.util.concurrent.TimeUnit

object VpnWorkScheduler {

    /**
     * The helper is tied to the fragment's context and lifecycleScope, so requireContext throws if
     * the fragment is not attached.
     */
    fun createViewModel(fragment: Fragment, clientId: String): CredentialManagerHelper {
        return CredentialManagerHelper(fragment.requireContext(), clientId, fragment.lifecycleScope)
    }

    fun scheduleVpnTimeCheck(context: Context, viewModelAccess: FraudDetectionViewModelAccess) {
        com.bumptech.glide.f_2.logDebug(this, " schedule work called!")
        WorkManager.getInstance(context).cancelAllWorkByTag("vpn_time_check_work")

        // The worker gets its callback from this static field, so it is set before enqueueing, and
        // each later call overwrites it for all runs.
        VpnTimeCheckWorker.callback = viewModelAccess

        // NOT_REQUIRED lets the check run with or without a network.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

        val periodicWork = PeriodicWorkRequest.Builder(VpnTimeCheckWorker::class.java, 50, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()

        // REPLACE swaps any existing work of this name for the new request, so repeated calls
        // leave one schedule running every 50 minutes.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("vpn_time_check_work", ExistingPeriodicWorkPolicy.REPLACE, periodicWork)
    }

    fun scheduleAiVpnTimeCheck(context: Context, analyticsScope: () -> Unit) {
        com.bumptech.glide.f_2.logDebug(this, "AI VPN schedule work called!")
        WorkManager.getInstance(context).cancelAllWorkByTag("ai_vpn_time_check_work")

        // This is the same static hand-off, so the latest lambda is the one every run uses.
        AiVpnTimeCheckWorker.analyticsScope = analyticsScope

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

        val periodicWork = PeriodicWorkRequest.Builder(AiVpnTimeCheckWorker::class.java, 50, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(context).enqueueUniquePeriodicWork("ai_vpn_time_check_work", ExistingPeriodicWorkPolicy.REPLACE, periodicWork)
    }
}
