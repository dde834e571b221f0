package app.ui.handlers

import adholder.AdHolder
import app.ads.OpenAppAdContentListener
import com.mirera.vgep.activity.CompanySplashActivity
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashSequence(private val activity: CompanySplashActivity) {
    suspend fun run(scope: CoroutineScope) {
        activity.checkUpdates()
        withContext(Dispatchers.IO) { AdLoadError(activity).run() }
        // Stops here if the activity already finished during the update check or ad step.
        if (activity.finished) return

        // Routing runs alongside a one-second delay, so the splash lasts at least one second and
        // until routing finishes.
        val splashJob = scope.launch { SplashStepRunner(activity).run() }
        delay(1000L)
        splashJob.join()
        activity.finishSplash()
    }
}

/**
 * The splash's open-app ad step: shows the loaded, fresh ad when the config enables it. While it
 * shows, adShowing holds routing back; dismissal or a failure to show resumes the flow.
 */
class AdLoadError(private val activity: CompanySplashActivity) {
    suspend fun run() {
        val manager = AdHolder.openAppAdManager
        val ad = manager?.appOpenAd
        if (manager == null || ad == null || !manager.isAdAvailable() || !activity.remoteConfigManager.getOpenAppAdEnabled()) {
            Logger.debug(activity, "Mirera/CompanySplashActivity: No open app ad to show")
            return
        }
        withContext(Dispatchers.Main) {
            activity.adShowing = true
            ad.setFullScreenContentCallback(
                OpenAppAdContentListener(manager, CompanySplashCallback(activity, 1), AdErrorCallback(activity), CompanySplashCallback(activity, 0))
            )
            ad.show(activity)
        }
    }
}

/** The open-app ad could not be shown: logged, then the splash flow goes on as after a dismissal. */
class AdErrorCallback(private val activity: CompanySplashActivity) : (String?) -> Unit {
    override fun invoke(message: String?) {
        Logger.debug(activity, "Mirera/CompanySplashActivity: Open App Ad failed to show: $message")
        CompanySplashCallback(activity, 1).invoke()
    }
}
