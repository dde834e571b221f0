/*
 * Sets up MainActivity's session. It builds a fresh ads provider, launches the update-listener
 * setup on the main thread and registers a start-up in-app update check. It then logs the
 * user_session analytics event when SessionFlags shows it has not been logged yet.
 * DialogShowListener receives the Play update info and decides whether to start the update flow.
 */
package app.ui.handlers

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.activity.MainActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import crash.CrashReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainSessionSetup(private val activity: MainActivity) {
    suspend fun run() {
        val initializationStatus = MobileAds.getInitializationStatus()
        initializationStatus?.let { status ->
            status.adapterStatusMap?.isEmpty()
        }

        // This replaces any ads provider the activity already held.
        activity.adsProvider = AdsProviderFactory.create(activity.applicationContext)
        // Launched in lifecycleScope, so this work is cancelled when the activity's lifecycle is
        // destroyed.
        @Suppress("UNCHECKED_CAST")
        activity.lifecycleScope.launch(Dispatchers.Main, block = AppUpdateListenerSetup(activity, null) as suspend CoroutineScope.() -> Unit)

        try {
            // The listener fires later, once Play returns the update info. If there is no manager,
            // no check is registered.
            activity.getAppUpdateManager()?.appUpdateInfo?.addOnSuccessListener { DialogShowListener(activity, 1)(it) }
        } catch (cancellationException: CancellationException) {
            activity.error(cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            activity.error(exception)
            // Errors raised while reporting are swallowed, so the analytics step below still runs.
            try {
                CrashReporter.getInstance().record(exception)
            } catch (ignored: Exception) {
            }
        }

        // Example: a stored count of 4 becomes 5, is saved, and is tracked as "5". While the flag
        // stays true, later calls skip this block.
        if (!SessionFlags.sessionLogged) {
            val prefs = activity.preferenceManager()
            val sessionCount = prefs.homeSessionCount + 1
            prefs.homeSessionCount = sessionCount
            activity.analyticsTracker().track(
                "user_session",
                Bundle().apply {
                    putString("count", sessionCount.toString())
                },
                EventCategory.ANALYTICS
            )
            // The flag is set only after the event has been tracked.
            SessionFlags.sessionLogged = true
            activity.info("User session analytics logged: session #$sessionCount")
        }
    }
}

/**
 * Play in-app update answer for MainActivity: kind 1 (start-up check) starts the update flow when
 * an update of the activity's type is available; kind 0 (update listener) resumes an update that
 * is already under way.
 */
class DialogShowListener(private val activity: MainActivity, private val kind: Int) : (Any?) -> Unit {
    /**
     * The cast throws if the listener is handed anything other than an AppUpdateInfo.
     */
    override fun invoke(result: Any?) {
        val info = result as AppUpdateInfo
        val manager = activity.getAppUpdateManager() ?: return
        // Any kind other than 0 takes the start-up rule.
        val start = when (kind) {
            0 -> info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            else -> info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(activity.updateType)
        }
        if (start) {
            activity.info("Starting in-app update (availability ${info.updateAvailability()})")
            @Suppress("DEPRECATION")
            manager.startUpdateFlowForResult(info, activity.updateType, activity, UPDATE_REQUEST_CODE)
        }
    }

    companion object {
        const val UPDATE_REQUEST_CODE = 100
    }
}
