/*
 * Binds a VpnConnectionFragment and an action code into one click listener type, routing each
 * click and its view to a static forwarder on the fragment.
 */
package com.mirera.vgep.fragment.vpn;

import android.view.View;

// Forwards a click to one of the fragment's handlers, chosen by actionId.
public final class VpnConnectionClickListener implements View.OnClickListener {
    public final int actionId;
    public final VpnConnectionFragment fragment;

    public VpnConnectionClickListener(VpnConnectionFragment vpnConnectionFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = vpnConnectionFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.actionId;
        VpnConnectionFragment vpnConnectionFragment = this.fragment;
        // Ids 0 to 4 pick fixed forwarders, and the default branch takes 5 and every other value.
        // So actionId 2 calls forwardClickWithView, while 9 ends up in forwardDelayedClick23.
        // Changing a number here changes which handler an already wired view triggers.
        switch (action) {
            case 0:
                VpnConnectionFragment.forwardDelayedClick24(vpnConnectionFragment, view);
                return;
            case 1:
                VpnConnectionFragment.forwardDelayedClick25(vpnConnectionFragment, view);
                return;
            case 2:
                VpnConnectionFragment.forwardClickWithView(vpnConnectionFragment, view);
                return;
            case 3:
                VpnConnectionFragment.forwardDelayedClick21(vpnConnectionFragment, view);
                return;
            case 4:
                VpnConnectionFragment.forwardDelayedClick22(vpnConnectionFragment, view);
                return;
            default:
                VpnConnectionFragment.forwardDelayedClick23(vpnConnectionFragment, view);
                return;
        }
    }
}
