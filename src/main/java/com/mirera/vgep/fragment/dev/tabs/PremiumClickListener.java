/*
 * Dispatches premium tab clicks to DevModePremiumFragment: action 0 sets subscribed, 1 sets not
 * subscribed, and any other code resets the override.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.view.View;

/** Action-encoded click listener for premium tab controls. */
public final class PremiumClickListener implements View.OnClickListener {
    public final DevModePremiumFragment fragment;
    public final int action;

    public PremiumClickListener(DevModePremiumFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DevModePremiumFragment.onSetSubscribedClick(fragment, view);
                break;
            case 1:
                DevModePremiumFragment.onSetNotSubscribedClick(fragment, view);
                break;
            // Codes above 1, such as 2, and negative codes all reset the override.
            default:
                DevModePremiumFragment.onResetOverrideClick(fragment, view);
                break;
        }
    }
}
