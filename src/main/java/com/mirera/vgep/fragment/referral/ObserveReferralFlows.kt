/*
 * Launches four independent coroutines in the receiver scope, one per fragment observer. One
 * suspended observer does not hold up the others, and all stop when the scope is cancelled.
 */
package com.mirera.vgep.fragment.referral

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.observeReferralFlows(fragment: ReferralDashboardFragment) {
    this.launch { fragment.observeReferralProgressData() }
    this.launch { fragment.observeReferralProgressState() }
    this.launch { fragment.observeApplyReferralCode() }
    this.launch { fragment.observeUpdateReferralRedeemState() }
}
