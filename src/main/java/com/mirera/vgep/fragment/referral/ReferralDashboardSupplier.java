package com.mirera.vgep.fragment.referral;

import kotlin.jvm.functions.Function0;
// Runs the fragment callback chosen by action and returns its result.
public final class ReferralDashboardSupplier implements Function0 {
    public final com.mirera.vgep.fragment.referral.ReferralDashboardFragment fragment;

    public final int action;

    public ReferralDashboardSupplier(
            com.mirera.vgep.fragment.referral.ReferralDashboardFragment fragment,
            int action) {
        this.fragment = fragment;

        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Function0 0 confirms the Stripe redemption, 1 opens the subscription; any other value opens
        // login. The callee's result is returned unchanged.
        switch(action) {
            case 0: {
                return com.mirera.vgep.fragment.referral.ReferralDashboardFragment.confirmStripeRedemption(fragment);
            }
            case 1: {
                return com.mirera.vgep.fragment.referral.ReferralDashboardFragment.openSubscriptionFromDialog(fragment);
            }
            default: {
                return com.mirera.vgep.fragment.referral.ReferralDashboardFragment.navigateToLoginFromDialog(fragment);
            }
        }
    }
}
