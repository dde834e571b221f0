/*
 * Forwards clicks to one static KillSwitchFragment handler, picked by the selector stored at
 * construction, so one listener type serves the back, subscription and enable views.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link KillSwitchFragment}.
 */
public final class KillSwitchClickListener implements View.OnClickListener {

    public final int selector;
    public final KillSwitchFragment fragment;

    public KillSwitchClickListener(KillSwitchFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 and 1 are matched explicitly; every other value, such as 2, runs
        // onEnableKillSwitchClick, so a new view needs its own case ahead of default.
        switch (selector) {
            case 0:
                KillSwitchFragment.onBackClick(fragment, v);
                break;
            case 1:
                KillSwitchFragment.onSubscriptionClick(fragment, v);
                break;
            default:
                KillSwitchFragment.onEnableKillSwitchClick(fragment, v);
                break;
        }
    }
}
