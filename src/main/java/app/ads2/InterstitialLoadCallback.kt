/*
 * Writes the outcome of an interstitial load into the manager's interstitialAd, interstitialSource
 * and interstitialLoadedAt fields, then notifies the caller. Both paths cancel the pending
 * TimeoutRunnable before anything else, so the timeout cannot also report.
 */
package app.ads2

import android.os.Handler
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Load callback for AdMob interstitial ads. Responsible for updating manager
 * state after success or failure, removing pending timeout callbacks, and
 * dispatching the resulting status back to the caller.
 */
internal class InterstitialLoadCallback(
    private val handler: Handler,
    private val timeoutRunnable: TimeoutRunnable,
    private val manager: AdMobMediationManager,
    private val onFailed: (String) -> Unit,
    private val onLoaded: (String) -> Unit,
) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        handler.removeCallbacks(timeoutRunnable)
        manager.logDebug("Interstitial ad failed to load through mediation: ${adError.message}")
        // The three fields are reset together so that no ad, source or timestamp from an earlier
        // load survives a failure. A zero timestamp goes with a null ad.
        manager.interstitialAd = null
        manager.interstitialSource = "Unknown"
        manager.interstitialLoadedAt = 0L
        onFailed("Interstitial ad failed to load through mediation: ${adError.message}")
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        handler.removeCallbacks(timeoutRunnable)
        manager.logDebug("Interstitial ad loaded successfully through mediation")
        // All fields are set before onLoaded runs, so the caller already sees the new ad, its
        // source and a wall-clock load time in epoch milliseconds.
        manager.interstitialAd = ad
        manager.interstitialSource = manager.describeAdSource(ad.responseInfo)
        manager.interstitialLoadedAt = System.currentTimeMillis()
        manager.logDebug("Interstitial ad source: ${manager.interstitialSource}")
        onLoaded(manager.interstitialSource)
    }
}
