/*
 * Forwards a view click to one of six static handlers on ReferralDashboardFragment, chosen by the
 * action code fixed at construction. The clicked view is passed on unchanged.
 */
package com.mirera.vgep.fragment.referral;

import android.view.View;

// Routes a click to the fragment handler chosen by action.
public final class ReferralDashboardClickListener implements View.OnClickListener {
    public final com.mirera.vgep.fragment.referral.ReferralDashboardFragment fragment;

    /**
     * Final and set once, so a listener instance always routes to the same handler.
     */
    public final int action;

    public ReferralDashboardClickListener(
            com.mirera.vgep.fragment.referral.ReferralDashboardFragment fragment, int action) {
        this.fragment = fragment;

        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // The codes map as 0 settings, 1 apply referral, 2 subscription button or unavailable
        // state, 3 share, 4 copy. Any other value, for example 5 or -1, opens the progress
        // dropdown, so an unexpected code still runs a handler.
        switch(action) {
            case 0: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onSettingsClicked(fragment, v);
                break;
            }
            case 1: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onApplyReferralClicked(fragment, v);
                break;
            }
            case 2: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onSubscriptionButtonOrUnavailableClicked(fragment, v);
                break;
            }
            case 3: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onShareReferralClicked(fragment, v);
                break;
            }
            case 4: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onCopyReferralClicked(fragment, v);
                break;
            }
            default: {
                com.mirera.vgep.fragment.referral.ReferralDashboardFragment.onProgressDropdownClicked(fragment, v);
                break;
            }
        }
    }
}
