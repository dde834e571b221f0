package com.mirera.vgep.fragment.referral;

import app.ui.binding.FragmentReferralDashboardBinding;
import kotlin.jvm.functions.Function0;
// Runs the fragment callback chosen by action on the given binding.
public final class ReferralDashboardModelSupplier implements Function0 {
    public final com.mirera.vgep.fragment.referral.ReferralDashboardFragment fragment;

    public final FragmentReferralDashboardBinding model;

    public final int action;

    public ReferralDashboardModelSupplier(
            com.mirera.vgep.fragment.referral.ReferralDashboardFragment fragment,
            FragmentReferralDashboardBinding model,
            int action) {
        this.fragment = fragment;

        this.model = model;

        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Function0 0 handles a touch-down on the email field; any other value handles focus gained.
        // The binding passed at construction is used for both.
        switch(action) {
            case 0: {
                return com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onEmailFieldTouchDown(fragment, model);
            }
            default: {
                return com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onEmailFieldFocusGained(fragment, model);
            }
        }
    }
}
