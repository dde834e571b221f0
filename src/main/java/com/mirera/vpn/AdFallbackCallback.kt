/*
 * Handles a rewarded ad that failed to load from the watch button. Each failure is logged to the
 * ad tracking helper and to analytics. A timeout then ends in the grace period, and any other
 * error loads an interstitial instead. When that interstitial loads, InterstitialLoadedCallback
 * logs it and asks VpnAdController to show it. It passes InterstitialShownHandler and
 * InterstitialShowFailureHandler, so a shown or failed interstitial reports to the same
 * onPeriodResult, and retryAction is carried through unchanged.
 */
package com.mirera.vpn

import androidx.core.os.bundleOf
import com.mirera.domain.model.EventCategory
import app.dispatch.DispatchFunction
import app.vpn.RewardTimePeriod
import app.ads.AdEventTracker

/**
 * Fallback callback when preloaded ad fails - try interstitial as fallback
 */
class AdFallbackCallback(
    private val vpnAdController: VpnAdController,
    private val onPeriodResult: DispatchFunction,
    private val retryAction: RetryCallback
) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        val screen = AdEventTracker.screenForTrigger("watch_button")
        vpnAdController.adTrackingHelper.logAdLoadFailed(screen, "button click", errorMessage)

        val bundle2 = bundleOf(
            "ad_type" to "rewarded",
            "ad_unit_id" to "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID",
            "load_type" to "dynamic",
            "trigger_source" to "watch_button",
            "error_message" to errorMessage
        )
        vpnAdController.analytics.track("ad_load_failed", bundle2, EventCategory.ADS)

        // If it's a network timeout, don't try another ad - go to grace period
        if (errorMessage.contains("Connection timed out")) {
            // The match is a case-sensitive substring test, so a timeout reported in other wording
            // takes the interstitial branch instead.
            val bundle3 = bundleOf(
                "reason" to "connection_timeout",
                "trigger_source" to "watch_button"
            )
            vpnAdController.analytics.track("ad_fallback_to_grace_period", bundle3, EventCategory.ADS)
            onPeriodResult(RewardTimePeriod.GRACE_PERIOD)
            // Preloading runs only after the grace period has been dispatched.
            vpnAdController.preloadAds()
        } else {
            val bundle = bundleOf(
                "original_ad_type" to "rewarded",
                "fallback_ad_type" to "interstitial",
                "trigger_source" to "watch_button"
            )
            vpnAdController.analytics.track("ad_fallback_to_interstitial", bundle, EventCategory.ADS)
            // No grace period is dispatched here. The outcome depends on AdLoadFailureHandler if
            // the interstitial fails to load, or on the show handlers built by
            // InterstitialLoadedCallback if it loads.
            vpnAdController.adManager.loadAd(
                vpnAdController.activity,
                InterstitialLoadedCallback(vpnAdController, retryAction, onPeriodResult),
                AdLoadFailureHandler(vpnAdController, onPeriodResult)
            )
        }
    }
}

/**
 * Shows the fallback interstitial once it has loaded
 */
class InterstitialLoadedCallback(
    private val vpnAdController: VpnAdController,
    private val retryAction: RetryCallback,
    private val onPeriodResult: DispatchFunction
) : (String) -> Unit {
    /**
     * adSource only goes into the analytics bundle; the show call always uses the watch_button
     * trigger.
     */
    override fun invoke(adSource: String) {
        val screen = AdEventTracker.screenForTrigger("watch_button")
        vpnAdController.adTrackingHelper.logAdLoadSucceeded(screen, "button click", "interstitial")

        val bundle = bundleOf(
            "ad_type" to "interstitial",
            "ad_unit_id" to "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID",
            "load_type" to "dynamic_fallback",
            "trigger_source" to "watch_button",
            "source" to adSource
        )
        vpnAdController.analytics.track("ad_loaded", bundle, EventCategory.ADS)
        vpnAdController.showInterstitialAd(
            "watch_button",
            retryAction,
            InterstitialShownHandler(onPeriodResult, vpnAdController),
            InterstitialShowFailureHandler(onPeriodResult, vpnAdController)
        )
    }
}
