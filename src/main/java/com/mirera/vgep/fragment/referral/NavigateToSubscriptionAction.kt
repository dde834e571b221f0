/*
 * Bound callable for the fragment's navigateToSubscriptionActivity. Invoking it casts the stored
 * receiver back to ReferralDashboardFragment and calls that method.
 */
package com.mirera.vgep.fragment.referral

import kotlin.jvm.internal.FunctionReferenceImpl

internal class NavigateToSubscriptionAction(fragment: ReferralDashboardFragment) :
    FunctionReferenceImpl(0, fragment, ReferralDashboardFragment::class.java, "navigateToSubscriptionActivity", "navigateToSubscriptionActivity()V", 0),
    () -> Unit {

    override fun invoke() {
        (receiver as ReferralDashboardFragment).navigateToSubscriptionActivity()
    }
}
