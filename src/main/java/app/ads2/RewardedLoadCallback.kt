/*
 * Mirrors the interstitial callback for rewarded ads: it cancels the timeout first, then fills or
 * clears the manager's rewardedAd, rewardedSource and rewardedLoadedAt before calling onLoaded or
 * onFailed.
 */
package app.ads2

import android.os.Handler
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Handles rewarded load callbacks from the AdMob SDK, keeping
 * [AdMobMediationManager] state consistent and surfacing human readable status
 * updates back to the caller.
 */
internal class RewardedLoadCallback(
    private val handler: Handler,
    private val timeoutRunnable: TimeoutRunnable,
    private val manager: AdMobMediationManager,
    private val onFailed: (String) -> Unit,
    private val onLoaded: (String) -> Unit,
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        handler.removeCallbacks(timeoutRunnable)
        manager.logDebug("Rewarded ad failed to load through mediation: ${adError.message}")
        // Clearing the ad, source and timestamp together keeps a failed load from leaving a
        // previously loaded rewarded ad in place.
        manager.rewardedAd = null
        manager.rewardedSource = "Unknown"
        manager.rewardedLoadedAt = 0L
        onFailed("Rewarded ad failed to load through mediation: ${adError.message}")
    }

    override fun onAdLoaded(ad: RewardedAd) {
        handler.removeCallbacks(timeoutRunnable)
        manager.logDebug("Rewarded ad loaded successfully through mediation")
        manager.rewardedAd = ad
        manager.rewardedSource = manager.describeAdSource(ad.responseInfo)
        // The timestamp is taken only after the ad and source are stored, and all three are in
        // place before the caller is told.
        manager.rewardedLoadedAt = System.currentTimeMillis()
        manager.logDebug("Rewarded ad source: ${manager.rewardedSource}")
        onLoaded(manager.rewardedSource)
    }
}
