package app.ads2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdView

/**
 * Destroys the banner AdView and removes it from the manager when the
 * lifecycle owner is destroyed.
 */
internal class BannerLifecycleObserver(
    private val adView: AdView,
    private val manager: AdMobMediationManager,
) : DefaultLifecycleObserver {

    /**
     * Ties the banner to its owner's lifetime: the view is destroyed, then dropped from the
     * lock-guarded list.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        adView.destroy()
        synchronized(manager.lock) { manager.bannerViews.remove(adView) }
        super.onDestroy(owner)
    }
}
