/*
 * Contract for ad back ends: full-screen ads are loaded first and shown later, and their results
 * arrive only through callbacks, while a banner loads and shows in one call. Every callback
 * receives a string. The Boolean returned by the show methods is the only result given back
 * directly.
 */
package app.ads

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/** Loads and shows interstitial, rewarded and banner ads; callbacks receive the ad source or an error message. */
interface AdManager {
    fun loadInterstitialAd(context: Activity, onAdLoaded: (String) -> Unit, onFailure: (String) -> Unit)

    fun loadRewardedAd(context: Activity, onAdLoaded: (String) -> Unit, onFailure: (String) -> Unit)

    /** Returns false when nothing was shown. [onRewarded] receives the reward amount and type. */
    fun showRewardedAd(
        activity: Activity,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onRewarded: (Int, String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit
    ): Boolean

    /** Returns false when nothing was shown. */
    fun showInterstitialAd(
        activity: Activity,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit
    ): Boolean

    /**
     * Answers at once, without loading anything.
     */
    fun isAdReady(): Boolean

    fun showBannerAd(
        activity: Activity,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner?,
        onSuccess: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onFailure: (String) -> Unit
    )
}
