/*
 * Runs when the watch-button rewarded ad grants its reward: it sets the shared BooleanRef, so the
 * code holding that ref can tell the reward was earned, then sends an ads_tracking event through
 * the tracking helper's analytics and an ad_reward_earned event through the owner's, and logs. The
 * amount and type arguments are not used.
 */
package com.mirera.vpn

import android.os.Bundle
import app.ads.AdEventTracker
import com.mirera.domain.model.EventCategory
import com.bumptech.glide.f_2
import kotlin.jvm.internal.Ref

/** Records a granted reward from the watch-button rewarded ad. */
class RewardGrantedHandler(
    private val rewardGranted: Ref.BooleanRef, private val owner: VpnAdController
) : (Int, String) -> Unit {
    override fun invoke(amount: Int, type: String) {
        // Set before any tracking, so the flag holds even if a track call throws.
        rewardGranted.element = true
        val screen = AdEventTracker.screenForTrigger("watch_button")
        val adTrackingHelper = owner.adTrackingHelper
        val action = AdEventTracker.actionForTrigger("watch_button")
        val trackingBundle = Bundle().apply {
            putString("when", "ad_reward_granted")
            putString("ad_state", "ad_reward_granted")
            putString("ad_screen", screen)
            putString("ad_action", action)
            putString("ad_type", "rewarded")
        }
        adTrackingHelper.analytics.track("ads_tracking", trackingBundle, EventCategory.ADS)
        owner.analytics.track(
            "ad_reward_earned",
            Bundle().apply {
                putString("ad_type", "rewarded")
                putString("trigger_source", "watch_button")
                putString("reward_granted", "true")
            },
            EventCategory.ADS
        )
        f_2.logDebug(owner, "rewarded ad reward granted")
    }
}
