/*
 * Turns a VpnServerChangeFragment and an action code into a click listener that hands the clicked
 * view to one of three static handlers.
 */
package com.mirera.vgep.fragment.vpn;

import android.view.View;

// Forwards a click to one of the fragment's handlers, chosen by actionId.
public final class VpnServerChangeClickListener implements View.OnClickListener {
    public final int actionId;
    public final VpnServerChangeFragment fragment;

    public VpnServerChangeClickListener(VpnServerChangeFragment vpnServerChangeFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = vpnServerChangeFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.actionId;
        VpnServerChangeFragment vpnServerChangeFragment = this.fragment;
        // Id 0 goes to onCancelClicked and 1 to onDismissClicked. Id 2 and any unlisted id reach
        // onUpgradeClicked, so a mistyped id still triggers the upgrade handler.
        switch (action) {
            case 0:
                VpnServerChangeFragment.onCancelClicked(vpnServerChangeFragment, view);
                return;
            case 1:
                VpnServerChangeFragment.onDismissClicked(vpnServerChangeFragment, view);
                return;
            default:
                VpnServerChangeFragment.onUpgradeClicked(vpnServerChangeFragment, view);
                return;
        }
    }
}
