/*
 * When run, it logs through the manager, destroys the AdView, drops the view from the manager's
 * bannerViews, and last calls onFailure with the same message it logged.
 */
package app.tasks3

import app.ads2.AdMobMediationManager
import com.google.android.gms.ads.AdView

/** Gives up on a banner that has not loaded in time: the view is destroyed and dropped. */
class BannerTimeoutRunnable(
    private val manager: AdMobMediationManager,
    private val adView: AdView,
    private val onFailure: (String) -> Unit,
) : Runnable {
    override fun run() {
        manager.logDebug("Banner ad load timed out")
        adView.destroy()
        // bannerViews belongs to the manager, so the removal takes manager.lock.
        synchronized(manager.lock) { manager.bannerViews.remove(adView) }
        onFailure("Banner ad load timed out")
    }
}
