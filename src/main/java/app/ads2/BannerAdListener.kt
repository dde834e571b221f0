/*
 * Relays AdMob banner callbacks to caller-supplied lambdas while keeping the manager's bannerViews
 * collection current. Each load outcome first cancels the pending timeout runnable on the handler.
 * A failure removes the view. A success either reports the described source or, when the activity
 * is gone, destroys and removes the view without calling onLoaded. Clicks only describe the source
 * and forward it.
 */
package app.ads2

import android.app.Activity
import android.os.Handler
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import app.tasks3.BannerTimeoutRunnable
import java.lang.ref.WeakReference

/**
 * Listener for banner ads that handles load success, load failure, and click
 * callbacks. Removes the ad view from the manager when it fails to load or
 * loads after its activity is gone, and passes the ad source to the provided
 * callbacks.
 */
internal class BannerAdListener(
    private val handler: Handler,
    private val timeoutRunnable: BannerTimeoutRunnable,
    private val activityRef: WeakReference<Activity>,
    private val manager: AdMobMediationManager,
    private val adView: AdView,
    private val onLoaded: (String) -> Unit,
    private val onFailed: (String) -> Unit,
    private val onClick: (String) -> Unit,
) : AdListener() {

    override fun onAdClicked() {
        // The source is read from the view's response at click time, so it describes the ad
        // currently shown.
        val responseInfo: ResponseInfo? = adView.responseInfo
        val source = manager.describeAdSource(responseInfo)
        manager.logDebug("Banner ad clicked - Source: $source")
        onClick(source)
        super.onAdClicked()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Cancelling first keeps the timeout runnable from also running once a result has arrived.
        handler.removeCallbacks(timeoutRunnable)
        manager.logDebug("Banner ad failed to load through mediation: ${loadAdError.message}")
        // bannerViews is only changed while holding manager.lock, the same lock the other banner
        // paths in these files use.
        synchronized(manager.lock) { manager.bannerViews.remove(adView) }
        onFailed("Banner ad failed to load through mediation: ${loadAdError.message}")
        super.onAdFailedToLoad(loadAdError)
    }

    override fun onAdLoaded() {
        handler.removeCallbacks(timeoutRunnable)
        val activity = activityRef.get()
        // A null reference means the activity has been collected. In that case, and while it is
        // finishing or destroyed, the caller gets neither onLoaded nor onFailed for this load.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            manager.logDebug("Activity not available when banner ad loaded")
            adView.destroy()
            synchronized(manager.lock) { manager.bannerViews.remove(adView) }
        } else {
            val source = manager.describeAdSource(adView.responseInfo)
            manager.logDebug("Banner ad loaded successfully through mediation - Source: $source")
            onLoaded(source)
        }
        super.onAdLoaded()
    }
}
