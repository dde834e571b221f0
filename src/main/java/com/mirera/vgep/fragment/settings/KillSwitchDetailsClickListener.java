/*
 * Dispatches clicks on KillSwitchDetailsFragment's views to one of three static handlers, selected
 * by the integer given at construction, and passes the fragment and clicked view through
 * unchanged.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link KillSwitchDetailsFragment}.
 */
public final class KillSwitchDetailsClickListener implements View.OnClickListener {

    public final int selector;
    public final KillSwitchDetailsFragment fragment;

    public KillSwitchDetailsClickListener(KillSwitchDetailsFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 0 opens settings and 1 subscribes; any other selector value, for example 2 or -1, falls
        // through to onNavigateUpClick.
        switch (selector) {
            case 0:
                KillSwitchDetailsFragment.onOpenSettingsClick(fragment, v);
                break;
            case 1:
                KillSwitchDetailsFragment.onSubscribeClick(fragment, v);
                break;
            default:
                KillSwitchDetailsFragment.onNavigateUpClick(fragment, v);
                break;
        }
    }
}
