/*
 * Runs a rewarded ad for the VPN screen and publishes its progress through two state flows. The
 * caller sets the on* callbacks, then calls watchRewardedAd from a coroutine. That call marks the
 * request pending and an ad showing, moves to the main thread, and gives adService three lambdas:
 * one taking the earned flag, one taking a failure reason, and one that calls onAdStarted. An
 * earned ad is reported with VIDEO_PERIOD, and errorMessage maps each AdLoadError to its text.
 */
package com.mirera.vpn

import android.app.Activity
import app.vpn.RewardTimePeriod
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The VPN screen's ad delegate: holds the ad callbacks the controller wires in, whether an ad is on
 * screen, and runs the watch-ad (rewarded) flow through [adService].
 */
class RewardCallbacks(
    val sharedPreferenceManager: SharedPreferenceManager,
    vpnAdManager: VpnAdController,
    val remoteConfigManager: RemoteConfigManager,
) {
    val adService: VpnAdController = vpnAdManager
    val adShowingState = MutableStateFlow(false)
    /** True while a rewarded ad asked for by [watchRewardedAd] has not yet reported an outcome. */
    val isPending = MutableStateFlow(false)

    /**
     * Unset callbacks are skipped through ?.invoke, and their return values are ignored.
     */
    var onAdComplete: ((RewardTimePeriod) -> Any?)? = null
    var onAdFailed: ((AdLoadError) -> Any?)? = null
    var onAdLoadingStarted: (() -> Any?)? = null
    var onAdStarted: (() -> Any?)? = null
    var onPremiumClick: (() -> Any?)? = null
    var onUserCancel: (() -> Any?)? = null

    /** Outcome of a watched ad; by default handed on to the ad callbacks above. */
    var onRewarded: ((RewardTimePeriod) -> Any?)? = { period -> onAdComplete?.invoke(period) }
    var onError: ((AdLoadError) -> Any?)? = { reason -> onAdFailed?.invoke(reason) }

    /**
     * Shows a rewarded ad unless one is already pending; [onFinished] runs once the ad flow ends,
     * whatever its outcome.
     */
    suspend fun watchRewardedAd(activity: Activity, onFinished: () -> Unit) {
        // A request while one is pending shows nothing but still runs onFinished, so the caller is
        // not left waiting.
        if (isPending.value) {
            onFinished()
            return
        }
        isPending.value = true
        adShowingState.value = true
        val rewarded = RewardCallbackRouter(this, 0)
        val failed = RewardCallbackRouter(this, 1)
        withContext(Dispatchers.Main) {
            // A finishing activity cannot host the ad, so both flags are cleared before onFinished
            // runs.
            if (activity.isFinishing) {
                isPending.value = false
                adShowingState.value = false
                onFinished()
                return@withContext
            }
            adService.showRewardedAd(
                { earned ->
                    adShowingState.value = false
                    // adShowingState is cleared whether or not the reward was earned; only an
                    // earned ad reaches the rewarded router.
                    if (earned) rewarded(RewardTimePeriod.VIDEO_PERIOD)
                    onFinished()
                },
                { reason -> failed(reason) },
                { onAdStarted?.invoke() },
            )
        }
    }

    companion object {
        /** The message shown to the user for a failed or cancelled ad. */
        @JvmStatic
        fun errorMessage(reason: AdLoadError): String =
            when (reason) {
                // The when has no else, so a new AdLoadError constant fails to compile here until
                // it gets a message.
                AdLoadError.AD_NOT_LOADED -> "Ad not ready. Please try again."
                AdLoadError.AD_SHOW_FAILED -> "Failed to display ad. Please try again."
                AdLoadError.USER_CANCELLED -> "Please watch complete ad to earn rewards."
            }
    }
}
