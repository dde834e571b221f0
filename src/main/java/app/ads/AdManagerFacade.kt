/*
 * Implements AdManager by forwarding to AdMobMediationManager, but it runs a consent check before
 * every load and show call. When consent blocks, the caller's onFailure runs at once with "User
 * consent required" and the mediation manager is never reached. In that case the show methods
 * return false. The readiness query skips the consent check.
 */
package app.ads

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdMobMediationManager
import logging.Logger

class AdManagerFacade(
    private val adManager: AdMobMediationManager
) : AdManager {

    /**
     * Checks if user consent has been obtained before allowing ad loading.
     * Returns true if ads can be requested, false otherwise.
     */
    private fun checkConsent(onFailure: (String) -> Unit): Boolean {
        // ConsentManager.canRequestAds returns true while no consent information has been loaded.
        // So this gate only blocks after a consent request has produced a status that forbids ads.
        if (!ConsentManager.canRequestAds()) {
            Logger.logFormatted("Cannot load ad: User consent not obtained")
            // The failure is reported through the callback before false is returned. Callers of
            // the show methods see it both ways.
            onFailure("User consent required")
            return false
        }
        return true
    }

    override fun loadInterstitialAd(
        context: Activity,
        onAdLoaded: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The load methods return Unit, so a consent block is visible to the caller only through
        // onFailure.
        if (!checkConsent(onFailure)) return
        adManager.loadInterstitialAd(context, onAdLoaded, onFailure)
    }

    override fun loadRewardedAd(
        context: Activity,
        onAdLoaded: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        if (!checkConsent(onFailure)) return
        adManager.loadRewardedAd(context, onAdLoaded, onFailure)
    }

    override fun showRewardedAd(
        activity: Activity,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onRewarded: (Int, String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit
    ): Boolean {
        if (!checkConsent(onFailure)) return false
        return adManager.showRewardedAd(
            activity,
            onAdStarted,
            onAdClicked,
            onRewarded,
            onAdDismissed,
            onFailure
        )
    }

    override fun showInterstitialAd(
        activity: Activity,
        onAdStarted: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onAdDismissed: () -> Unit,
        onFailure: (String) -> Unit
    ): Boolean {
        if (!checkConsent(onFailure)) return false
        return adManager.showInterstitialAd(
            activity,
            onAdStarted,
            onAdClicked,
            onAdDismissed,
            onFailure
        )
    }

    /**
     * Only the interstitial slot is checked, and consent is not consulted. True here does not
     * promise that a show call passes the consent gate or that a rewarded ad is loaded.
     */
    override fun isAdReady(): Boolean {
        return adManager.isInterstitialReady()
    }

    override fun showBannerAd(
        activity: Activity,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner?,
        onSuccess: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        if (!checkConsent(onFailure)) return
        // Showing a banner is done by loading one into the given container. The possibly null
        // lifecycle owner is passed on unchanged.
        adManager.loadBannerAd(
            activity,
            container,
            lifecycleOwner,
            onSuccess,
            onAdClicked,
            onFailure
        )
    }
}
