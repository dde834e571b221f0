/*
 * Runs one of two static scroll helpers on ReferralDashboardFragment against the binding given at
 * construction, so it can be posted to run later.
 */
package com.mirera.vgep.fragment.referral;

import app.ui.binding.FragmentReferralDashboardBinding;

// Runs the scroll action chosen by action on the given binding.
public final class ReferralDashboardRunnable implements Runnable {
    public final FragmentReferralDashboardBinding model;

    public final int action;

    public ReferralDashboardRunnable(
            FragmentReferralDashboardBinding model, int action) {
        this.model = model;

        this.action = action;
    }

    @Override
    public final void run() {
        // Action 0 scrolls to the enter-code field; every other value scrolls to the top. No
        // fragment is held, only the binding.
        switch(action) {
            case 0: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.scrollToEnterCodeField(model);
                break;
            }
            default: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.scrollToTopOnTouch(model);
                break;
            }
        }
    }
}
