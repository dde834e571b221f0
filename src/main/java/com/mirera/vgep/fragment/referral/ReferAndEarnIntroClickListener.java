/*
 * Forwards a view click to one of three static handlers on ReferAndEarnIntroFragment, chosen by
 * the action code fixed at construction.
 */
package com.mirera.vgep.fragment.referral;

import android.view.View;

// Routes a click to the fragment handler chosen by action.
public final class ReferAndEarnIntroClickListener implements View.OnClickListener {
    public final com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment fragment;

    public final int action;

    public ReferAndEarnIntroClickListener(
            com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment fragment, int action) {
        this.fragment = fragment;

        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 goes back and 1 opens account creation; every other value, negatives included,
        // falls to the login handler. The clicked view is passed on in each case.
        switch(action) {
            case 0: {
                com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment.navigateBack(fragment, v);
                break;
            }
            case 1: {
                com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment.navigateToCreateAccount(fragment, v);
                break;
            }
            default: {
                com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment.navigateToLogin(fragment, v);
                break;
            }
        }
    }
}
