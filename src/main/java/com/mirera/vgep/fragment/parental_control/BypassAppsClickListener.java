/*
 * Forwards clicks from the bypass-apps screen to one of three static handlers on
 * ParentalControlBypassAppsFragment, chosen by the index fixed at construction, so one class
 * serves the save, select-all and back controls.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class BypassAppsClickListener implements View.OnClickListener {

    public final int index;

    public final ParentalControlBypassAppsFragment fragment;

    public BypassAppsClickListener(ParentalControlBypassAppsFragment parentalControlBypassAppsFragment, int index) {
        this.index = index;
        this.fragment = parentalControlBypassAppsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 saves and 1 selects all; every other value, including negatives, falls to the
        // back handler.
        switch (this.index) {
            case 0:
                ParentalControlBypassAppsFragment.onSaveClick(this.fragment, view);
                return;
            case 1:
                ParentalControlBypassAppsFragment.onSelectAllClick(this.fragment, view);
                return;
            default:
                ParentalControlBypassAppsFragment.onBackClick(this.fragment, view);
                return;
        }
    }
}
