/*
 * Handles an interstitial ad failure, with behaviour fixed by the public constructor that built
 * it. The constructor that takes the controller first uses kind 0. It casts the argument to an
 * error message, logs it through the controller's error logger under a "connect_button" source,
 * then tracks "ad_load_failed" followed by "ad_fallback_to_grace_period". Both kinds then report
 * GRACE_PERIOD through onStateChange and ask the controller to preload ads.
 */
package com.mirera.vpn

import android.os.Bundle
import app.vpn.RewardTimePeriod
import com.mirera.domain.model.EventCategory

/**
 * Invoked when the interstitial ad fails. Tracks the failure when an error message is given,
 * applies the grace period, then preloads ads.
 */
internal class InterstitialFailureHandler private constructor(
    private val onStateChange: (RewardTimePeriod) -> Unit,
    private val adConsentHandler: VpnAdController,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * Argument order picks the kind: the callback first gives kind 1, which ignores the argument
     * passed to invoke.
     */
    constructor(onStateChange: (RewardTimePeriod) -> Unit, adConsentHandler: VpnAdController) :
        this(onStateChange, adConsentHandler, kind = 1)

    /** Variant that receives the interstitial error message. */
    constructor(adConsentHandler: VpnAdController, onStateChange: (RewardTimePeriod) -> Unit) :
        this(onStateChange, adConsentHandler, kind = 0)

    override fun invoke(arg: Any?) {
        // Only the two public constructors reach the private one, and they pass 0 or 1, so else
        // handles kind 1 only.
        when (kind) {
            0 -> {
                // kind 0: adConsentHandler, onStateChange
                val errorMessage = arg as String
                val errorLogger = adConsentHandler.errorLogger
                val source = errorLogger.formatSource("connect_button")
                errorLogger.logError(source, "button click", errorMessage)
                adConsentHandler.analytics.track(
                    "ad_load_failed",
                    Bundle().apply {
                        putString("ad_type", "interstitial")
                        putString("ad_unit_id", "ca-app-pub-0000000000000000/0000000000")
                        putString("load_type", "dynamic_fallback")
                        putString("trigger_source", "connect_button")
                        putString("error_message", errorMessage)
                    },
                    EventCategory.ADS,
                )
                adConsentHandler.analytics.track(
                    "ad_fallback_to_grace_period",
                    Bundle().apply {
                        putString("reason", "all_ads_failed")
                        putString("trigger_source", "connect_button")
                    },
                    EventCategory.ADS,
                )
                // The grace-period state is reported only after both events are tracked. On both
                // kinds, preloading runs after the state change.
                onStateChange(RewardTimePeriod.GRACE_PERIOD)
                adConsentHandler.preloadAds()
            }
            else -> {
                // kind 1: onStateChange, adConsentHandler (arg is the failure reason and is unused)
                onStateChange(RewardTimePeriod.GRACE_PERIOD)
                adConsentHandler.preloadAds()
            }
        }
    }
}
