package app.ui.handlers

import com.mirera.vgep.activity.CompanySplashActivity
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
