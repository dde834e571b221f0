package com.mirera.vpn

/**
 * Shows the watch-time rewarded ad unless an ad is already on screen.
 */
fun WatchTimeAdController.showWatchTimeAd() {
    // Returns early so only one ad flow runs at a time. The flag stays set until something outside
    // this function clears it.
    if (showingAd.value) {
        logDebug("VpnAdController ad already showing, ignoring watch time ad request")
        return
    }

    // Mark ad as showing to prevent concurrent requests
    showingAd.value = true

    // Each outcome of the reward flow goes to its own handler. A completed ad passes along its
    // period string.
    adController.showReward(
        onAdStarted = { onWatchTimeAdStarted() },
        onAdComplete = { period -> onWatchTimeAdCompleted(period) },
        onAdFailed = { reason -> onWatchTimeAdFailed(reason) },
        onPremiumClick = { onWatchTimeAdPremiumClicked() },
        onUserCancel = { onWatchTimeAdCancelled() },
    )
}

/**
 * Maps AdFailureReason to user-friendly message.
 */
fun getReasonMessage(reason: AdFailureReason): String {
    // Used as an expression, this when must cover every AdFailureReason, so a new reason won't
    // compile until it gets a message.
    return when (reason) {
        AdFailureReason.NOT_LOADED -> "Ad not ready. Please try again."
        AdFailureReason.CONNECTION_TIMEOUT -> "Connection timeout. Check your internet connection."
        AdFailureReason.USER_CANCELLED -> "Please watch complete ad to earn rewards."
        AdFailureReason.LOAD_FAILED -> "Failed to load ad. Please try again later."
        AdFailureReason.START_FAILED -> "Failed to display ad. Please try again."
        AdFailureReason.UNKNOWN -> "Ads not available. Please try again later."
    }
}
