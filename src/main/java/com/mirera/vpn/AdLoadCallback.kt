/*
 * Drives the watch-button rewarded flow and keeps the controller's ad-ready flags in step with
 * preloading. The four preload callbacks set or clear isRewardedAdLoaded and
 * isInterstitialAdLoaded, and showReward reads those flags, after consent, to decide between a
 * preloaded rewarded ad, a preloaded interstitial, or a load on demand. Each path ends by calling
 * onAdComplete with "VIDEO_PERIOD", or onAdFailed from the rewarded ad. Every callback also sends
 * an ADS analytics event.
 */
package com.mirera.vpn

import adtracking.AdTrackingHelper
import android.os.Bundle
import com.mirera.domain.model.EventCategory

/**
 * Asks for consent, then shows a rewarded ad for the watch button.
 * Falls back to a preloaded interstitial, or loads a rewarded ad on demand.
 */
internal fun VpnAdController.showReward(
    onAdStarted: () -> Unit,
    onAdComplete: (period: String) -> Unit,
    onAdFailed: (AdFailureReason) -> Unit,
    onPremiumClick: () -> Unit,
    onUserCancel: () -> Unit,
) {
    // Nothing is shown or loaded until the dialog reports acceptance; premium and cancel taps are
    // only forwarded to the caller.
    showConsentDialog(
        showPremium = false,
        onAccepted = {
            analytics.track(
                "ad_consent_accepted",
                Bundle().apply {
                    putString("ad_type", "rewarded")
                    putString("trigger_source", "watch_button")
                },
                EventCategory.ADS,
            )
            val finalAdCompleteCallback: () -> Unit = { onAdComplete("VIDEO_PERIOD") }
            val tracker = adTrackingHelper

            when {
                // The branches are checked in order, so when both flags are true the rewarded ad
                // is shown and the interstitial stays preloaded.
                isRewardedAdLoaded ->
                    showRewardedAd(
                        finalAdCompleteCallback,
                        onAdFailed,
                        onAdStarted,
                    )

                // Both interstitial callbacks call finalAdCompleteCallback, so this path grants
                // "VIDEO_PERIOD" whichever of them runs.
                isInterstitialAdLoaded ->
                    showInterstitialAd(
                        "watch_button",
                        onAdStarted,
                        { finalAdCompleteCallback() },
                        { finalAdCompleteCallback() },
                    )

                else -> {
                    // The request is logged before loading starts, so it is recorded even if the
                    // load later fails.
                    tracker.logAdRequested(AdTrackingHelper.screenName("watch_button"), "button click")
                    analytics.track(
                        "ad_dynamic_loading_started",
                        Bundle().apply {
                            putString("ad_type", "rewarded")
                            putString("trigger_source", "watch_button")
                            putString("reason", "preloaded_ads_not_available")
                        },
                        EventCategory.ADS,
                    )
                    // On success the freshly loaded rewarded ad is shown. On failure the error is
                    // dropped and an interstitial is shown without checking
                    // isInterstitialAdLoaded.
                    adLoader.load(
                        context,
                        {
                            // Dynamic loading succeeded
                            showRewardedAd(finalAdCompleteCallback, onAdFailed, onAdStarted)
                        },
                        { _ ->
                            // Dynamic loading failed - fall back to an interstitial
                            showInterstitialAd(
                                "watch_button",
                                onAdStarted,
                                { finalAdCompleteCallback() },
                                { finalAdCompleteCallback() },
                            )
                        },
                    )
                }
            }
        },
        onPremiumClicked = { onPremiumClick() },
        onCancelled = { onUserCancel() },
    )
}

/**
 * Called when the rewarded ad finished preloading.
 */
internal fun VpnAdController.onRewardedAdLoaded(source: String) {
    // showReward reads this flag first, so from here on a watch-button tap shows this ad.
    isRewardedAdLoaded = true
    logDebug("Rewarded ad loaded successfully")
    // Tracking always uses "home" and "auto call"; the given source only goes into the analytics
    // bundle.
    adTrackingHelper.logAdLoaded("home", "auto call", "rewarded")
    val bundle = Bundle().apply {
        putString("ad_type", "rewarded")
        putString("ad_unit_id", "YOUR_REWARDED_AD_UNIT_ID")
        putString("load_type", "preload")
        putString("source", source)
    }
    analytics.track("ad_loaded", bundle, EventCategory.ADS)
}

/**
 * Called when preloading the rewarded ad failed.
 */
internal fun VpnAdController.onRewardedAdLoadFailed(errorMessage: String) {
    // With the flag cleared, showReward moves on to the interstitial or to loading on demand.
    isRewardedAdLoaded = false
    logDebug("Failed to load rewarded ad: $errorMessage")
    adTrackingHelper.logAdLoadFailed("home", "auto call", errorMessage)
    val bundle = Bundle().apply {
        putString("ad_type", "rewarded")
        putString("ad_unit_id", "YOUR_REWARDED_AD_UNIT_ID")
        putString("load_type", "preload")
        putString("error_message", errorMessage)
    }
    analytics.track("ad_load_failed", bundle, EventCategory.ADS)
}

/**
 * Called when the rewarded ad was clicked.
 */
internal fun VpnAdController.onRewardedAdClicked(adSource: String) {
    // The trigger is always "watch_button"; only the ad source comes from the caller.
    val bundle = Bundle().apply {
        putString("ad_type", "rewarded")
        putString("trigger_source", "watch_button")
        putString("source", adSource)
    }
    analytics.track("ad_clicked", bundle, EventCategory.ADS)
    logDebug("rewarded ad clicked")
}

/**
 * Called when the interstitial ad finished preloading.
 */
internal fun VpnAdController.onInterstitialAdLoaded(source: String) {
    // Both showReward and onConnectAdConsentAccepted read this flag to skip loading on demand.
    isInterstitialAdLoaded = true
    logDebug("Interstitial ad loaded successfully")
    adTrackingHelper.logAdLoaded("home", "auto call", "interstitial")
    val bundle = Bundle().apply {
        putString("ad_type", "interstitial")
        putString("ad_unit_id", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        putString("load_type", "preload")
        putString("source", source)
    }
    analytics.track("ad_loaded", bundle, EventCategory.ADS)
}

/**
 * Called when preloading the interstitial ad failed.
 */
internal fun VpnAdController.onInterstitialAdLoadFailed(errorMessage: String) {
    // With the flag cleared, the connect-button path loads an interstitial on demand.
    isInterstitialAdLoaded = false
    logDebug("Failed to load interstitial ad: $errorMessage")
    // Uses the same tracking call as a failed rewarded preload, so the ad type is kept only in the
    // analytics bundle.
    adTrackingHelper.logAdLoadFailed("home", "auto call", errorMessage)
    val bundle = Bundle().apply {
        putString("ad_type", "interstitial")
        putString("ad_unit_id", "YOUR_INTERSTITIAL_AD_UNIT_ID")
        putString("load_type", "preload")
        putString("error_message", errorMessage)
    }
    analytics.track("ad_load_failed", bundle, EventCategory.ADS)
}
