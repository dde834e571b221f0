/*
 * Serves as the click listener for six different SecuritySettingsFragment actions; each instance
 * forwards the click, with the fragment and the clicked view, to the handler its id selects.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class SecuritySettingsClickListener implements View.OnClickListener {
    public final int classId;
    public final SecuritySettingsFragment fragment;

    public SecuritySettingsClickListener(SecuritySettingsFragment securitySettingsFragment, int i) {
        this.classId = i;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 to 4 map one-to-one to handlers; any other id, for example 5 or -1, falls to the
        // default branch, so an out-of-range id runs that handler instead of failing.
        switch (this.classId) {
            case 0:
                SecuritySettingsFragment.setupViews$lambda$5(this.fragment, view);
                return;
            case 1:
                SecuritySettingsFragment.setupViews$lambda$6(this.fragment, view);
                return;
            case 2:
                SecuritySettingsFragment.setupViews$lambda$7(this.fragment, view);
                return;
            case 3:
                SecuritySettingsFragment.setupViews$lambda$2(this.fragment, view);
                return;
            case 4:
                SecuritySettingsFragment.setupViews$lambda$3(this.fragment, view);
                return;
            default:
                SecuritySettingsFragment.setupViews$lambda$4(this.fragment, view);
                return;
        }
    }
}
