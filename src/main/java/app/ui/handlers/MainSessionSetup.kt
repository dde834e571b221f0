package app.ui.handlers

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.activity.MainActivity
import com.google.android.gms.ads.MobileAds
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainSessionSetup(private val activity: MainActivity) {
    suspend fun run() {
        val initializationStatus = MobileAds.getInitializationStatus()
        initializationStatus?.let { status ->
            status.adapterStatusMap?.isEmpty()
        }

        // Assigned before the update listener and update check run, so code they reach sees the
        // new ads provider.
        activity.adsProvider = AdsProviderFactory.create(activity.applicationContext)
        activity.lifecycleScope.launch(Dispatchers.Main) {
            AppUpdateListenerSetup(activity).run()
        }

        try {
            activity.getAppUpdateManager()?.appUpdateInfo?.addOnSuccessListener(TaskHolder(DialogShowListener(activity, 1)))
        } catch (cancellationException: CancellationException) {
            activity.error(cancellationException)
            throw cancellationException
        } catch (exception: Exception) {
            activity.error(exception)
            // Crash reporting failures are ignored so recording an error can never throw out of
            // this setup.
            try {
                CrashReporter.getInstance().record(exception)
            } catch (ignored: Exception) {
            }
        }

        // The flag limits the session count and analytics event to once per process; the stored
        // count persists across launches.
        if (!SessionFlags.sessionLogged) {
            val prefs = activity.preferenceManager()
            // Stored count 4 becomes 5, is saved, then sent as the string "5".
            val sessionCount = prefs.homeSessionCount + 1
            prefs.homeSessionCount = sessionCount
            activity.analyticsTracker().track(
                "user_session",
                Bundle().apply {
                    putString("count", sessionCount.toString())
                },
                EventCategory.ANALYTICS
            )
            SessionFlags.sessionLogged = true
            activity.info("User session analytics logged: session #$sessionCount")
        }
    }
}
