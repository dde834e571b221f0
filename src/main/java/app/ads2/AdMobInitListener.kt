/*
 * Reacts to the SDK's initialization-complete callback by logging, launching a coroutine on the
 * manager's scope that logs each adapter's status, and then setting the busy flag.
 */
package app.ads2

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import crash.CrashReporter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Handles AdMob initialization completion by logging adapter statuses and
 * setting the manager's [AdMobMediationManager.busy] flag.
 */
internal class AdMobInitListener(private val manager: AdMobMediationManager) :
    OnInitializationCompleteListener {

    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        manager.logDebug("AdMob initialization complete.")
        // The adapter-status logging runs asynchronously, so busy is set below before this block
        // has finished and possibly before it has started.
        manager.scope.launch {
            try {
                manager.logAdapterStatus(initializationStatus.adapterStatusMap)
            } catch (e: CancellationException) {
                logging.Logger.error(manager, "AdMob adapter status: ", e.message)
                // Rethrown so the coroutine still ends as cancelled instead of being handled like
                // an ordinary failure.
                throw e
            } catch (e: Exception) {
                logging.Logger.error(manager, "AdMob adapter status: ", e.message)
                try {
                    // Other exceptions are logged and recorded but not rethrown, so a failure here
                    // never reaches the scope.
                    CrashReporter.getInstance().recordException(e)
                } catch (e1: Exception) {
                    // Failures while reporting are ignored.
                }
            }
        }
        manager.busy = true
    }
}
