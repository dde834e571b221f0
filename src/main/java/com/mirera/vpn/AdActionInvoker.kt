/*
 * Handles two ad outcomes for VpnAdController: the end of a rewarded ad on the watch button, and
 * the step after the user accepts ad consent on the connect button. Both share the controller's
 * ad-ready flags: dismissal clears isRewardedAdLoaded, and the connect path reads
 * isInterstitialAdLoaded to pick between showing a preloaded interstitial and loading one on
 * demand. Each outcome is sent to analytics before the caller's callback runs.
 */
package com.mirera.vpn

import adtracking.AdTrackingHelper
import android.os.Bundle
import com.mirera.domain.model.EventCategory

/**
 * Handles the dismissal of the rewarded ad: grants the reward when it was earned,
 * otherwise records the early dismissal and reports a user cancellation.
 */
internal fun VpnAdController.onRewardedAdDismissed(
    rewardEarned: Boolean,
    onRewardGranted: () -> Unit,
    onAdFailed: (AdFailureReason) -> Unit,
) {
    // The rewarded ad is used up once dismissed, so the flag is cleared here and only a new
    // preload (onRewardedAdLoaded) sets it again.
    isRewardedAdLoaded = false
    logDebug("rewarded ad dismissed $rewardEarned")
    if (rewardEarned) {
        val bundle = Bundle().apply {
            putString("ad_type", "rewarded")
            putString("trigger_source", "watch_button")
            putString("reward_period", "VIDEO_PERIOD")
            putString("reward_granted", "true")
        }
        analytics.track("ad_completed", bundle, EventCategory.ADS)
        onRewardGranted()
    } else {
        // Screen and action come from the same key, so the dismissal and the missing reward are
        // logged under one pair.
        val screen = AdTrackingHelper.screenName("watch_button")
        val action = AdTrackingHelper.actionName("watch_button")
        adTrackingHelper.logAdDismissed(screen, action, "rewarded")
        adTrackingHelper.logRewardNotGranted(screen, action)
        val bundle = Bundle().apply {
            putString("ad_type", "rewarded")
            putString("trigger_source", "watch_button")
            putString("completion_status", "skipped_or_cancelled")
            putString("reward_granted", "false")
        }
        analytics.track("ad_closed", bundle, EventCategory.ADS)
        // USER_CANCELLED turns into "Please watch complete ad to earn rewards." in
        // getReasonMessage.
        onAdFailed(AdFailureReason.USER_CANCELLED)
    }
}

/**
 * Runs after the user accepted the ad consent for the connect button.
 * Shows a preloaded interstitial, or loads one on demand.
 */
internal fun VpnAdController.onConnectAdConsentAccepted(
    onConsentAccepted: () -> Unit,
    onAdStarted: () -> Unit,
    onAdResult: (Boolean) -> Unit,
) {
    analytics.track(
        "ad_consent_accepted",
        Bundle().apply {
            putString("ad_type", "rewarded")
            putString("trigger_source", "connect_button")
        },
        EventCategory.ADS,
    )
    // Consent is reported to the caller before any ad is shown or loaded, whatever the ad outcome.
    onConsentAccepted()
    if (isInterstitialAdLoaded) {
        // onAdResult gets true from the interstitial's first callback and false from its second.
        showInterstitialAd(
            "connect_button",
            onAdStarted,
            { onAdResult(true) },
            { onAdResult(false) },
        )
    } else {
        adTrackingHelper.logAdRequested(AdTrackingHelper.screenName("connect_button"), "button click")
        // The load error is dropped; a failed load only reaches the caller as onAdResult(false).
        adLoader.loadInterstitial(
            context,
            {
                showInterstitialAd(
                    "connect_button",
                    onAdStarted,
                    { onAdResult(true) },
                    { onAdResult(false) },
                )
            },
            { _ -> onAdResult(false) },
        )
    }
}
