/*
 * Turns a failed watch-button ad into a grace-period reward and a new ad preload. The private kind
 * flag, fixed by which constructor is called, picks the path: kind 0 reads the argument as an
 * interstitial error message, logs the load failure through the controller's tracking helper and
 * sends two analytics events before granting, while kind 1 grants at once without logging. On both
 * paths onGracePeriod runs before controller.preloadAds.
 */
package com.mirera.vpn

import android.os.Bundle
import app.ads.AdEventTracker
import app.vpn.RewardTimePeriod
import com.mirera.domain.model.EventCategory

/** Falls back to the grace period when the watch-button ad fails. */
class AdLoadFailureHandler private constructor(
    private val kind: Int,
    private val onGracePeriod: (RewardTimePeriod) -> Unit,
    private val controller: VpnAdController
) : (Any) -> Unit {

    /** Handles a failure that comes with a reason object. */
    constructor(onGracePeriod: (RewardTimePeriod) -> Unit, controller: VpnAdController) :
        this(1, onGracePeriod, controller)

    /** Handles an interstitial load failure that comes with an error message. */
    constructor(controller: VpnAdController, onGracePeriod: (RewardTimePeriod) -> Unit) :
        this(0, onGracePeriod, controller)

    /**
     * The argument is used only on the kind 0 path; the else branch covers any kind other than 0,
     * not just 1.
     */
    override fun invoke(error: Any) {
        when (kind) {
            0 -> {
                // Unchecked cast: on this path anything but a String throws ClassCastException
                // before any logging or grant.
                val interstitialErrorMessage = error as String
                val screen = AdEventTracker.screenForTrigger("watch_button")
                controller.adTrackingHelper.logAdLoadFailed(screen, "button click", interstitialErrorMessage)
                val analytics = controller.analytics
                analytics.track(
                    "ad_load_failed",
                    Bundle().apply {
                        putString("ad_type", "interstitial")
                        putString("ad_unit_id", "ca-app-pub-0000000000000000/0000000000")
                        putString("load_type", "dynamic_fallback")
                        putString("trigger_source", "watch_button")
                        putString("error_message", interstitialErrorMessage)
                    },
                    EventCategory.ADS
                )
                // Fallback to grace period on error
                analytics.track(
                    "ad_fallback_to_grace_period",
                    Bundle().apply {
                        putString("reason", "all_ads_failed")
                        putString("trigger_source", "watch_button")
                    },
                    EventCategory.ADS
                )
                onGracePeriod(RewardTimePeriod.GRACE_PERIOD)
                controller.preloadAds()
            }
            else -> {
                onGracePeriod(RewardTimePeriod.GRACE_PERIOD)
                controller.preloadAds()
            }
        }
    }
}
