/*
 * Continues the watch-button flow once a rewarded ad has loaded, and decides what happens when it
 * fails. RewardedAdCallback logs the load and hands onPeriodResult, onFailure and retryAction to
 * showRewardedAd. RewardedAdFailureHandler routes each failure reason either back to the caller,
 * to a ready interstitial, or to the grace period.
 */
package com.mirera.vpn

import androidx.core.os.bundleOf
import com.mirera.domain.model.EventCategory
import app.dispatch.DispatchFunction
import app.vpn.RewardTimePeriod
import app.ads.AdEventTracker

class RewardedAdCallback(
    private val controller: VpnAdController,
    private val retryAction: RetryCallback,
    private val onPeriodResult: DispatchFunction,
    private val onFailure: RewardCallbackRouter
) : (String) -> Unit {

    override fun invoke(adSource: String) {
        val screen = AdEventTracker.screenForTrigger("watch_button")
        controller.adTrackingHelper.logAdLoadSucceeded(screen, "button click", "rewarded")
        val situation = bundleOf(
            "ad_type" to "rewarded",
            "ad_unit_id" to "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID",
            "load_type" to "dynamic",
            "trigger_source" to "watch_button",
            "source" to adSource
        )
        controller.analytics.track("ad_loaded", situation, EventCategory.ADS)
        // This callback dispatches no period itself; onPeriodResult and onFailure are passed on to
        // showRewardedAd.
        controller.showRewardedAd(onPeriodResult, onFailure, retryAction)
    }
}

/**
 * Handles a failed rewarded ad: tries an interstitial when one is ready, else falls back to the grace period.
 */
class RewardedAdFailureHandler(
    private val controller: VpnAdController,
    private val onPeriodResult: DispatchFunction,
    private val onFailure: RewardCallbackRouter,
    private val retryAction: RetryCallback
) : (AdFailureReason) -> Unit {

    override fun invoke(reason: AdFailureReason) {
        // Only AD_NOT_LOADED and AD_SHOW_FAILED try a fallback ad. Any other reason goes straight
        // to onFailure with no grace period, and ads are then preloaded.
        if (reason != AdFailureReason.AD_NOT_LOADED && reason != AdFailureReason.AD_SHOW_FAILED) {
            onFailure(reason)
            controller.preloadAds()
        } else if (controller.isInterstitialReady) {
            controller.showInterstitialAd(
                "watch_button",
                retryAction,
                InterstitialShownHandler(onPeriodResult, controller),
                InterstitialShowFailureHandler(onPeriodResult, controller)
            )
        } else {
            val situation = bundleOf(
                "reason" to "all_ads_failed",
                "trigger_source" to "watch_button"
            )
            controller.analytics.track("ad_fallback_to_grace_period", situation, EventCategory.ADS)
            // Reached only when the rewarded ad failed in a fallback-eligible way and no
            // interstitial was ready.
            onPeriodResult(RewardTimePeriod.GRACE_PERIOD)
            controller.preloadAds()
        }
    }
}
