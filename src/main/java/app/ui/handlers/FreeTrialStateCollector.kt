/*
 * Feeds every force-free-trial state emitted by the remote config into SubscriptionRouter.
 */
package app.ui.handlers

import com.mirera.vgep.activity.CompanySplashActivity

class FreeTrialStateCollector(private val activity: CompanySplashActivity) {
    suspend fun run() {
        // collect suspends this coroutine until the flow completes or is cancelled.
        activity.remoteConfigManager.isForceFreeTrialEnabledState().collect(
            SubscriptionRouter(activity)
        )
    }
}
