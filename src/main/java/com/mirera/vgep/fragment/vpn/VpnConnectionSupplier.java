/*
 * Adapts two no-argument fragment accessors to Kotlin's Function0 so they can be passed along and
 * called later.
 */
package com.mirera.vgep.fragment.vpn;

import kotlin.jvm.functions.Function0;
// No-argument callback into the fragment, chosen by actionId.
public final class VpnConnectionSupplier implements Function0 {
    public final int actionId;
    public final VpnConnectionFragment fragment;

    public VpnConnectionSupplier(VpnConnectionFragment vpnConnectionFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = vpnConnectionFragment;
    }

    @Override
    public final Object invoke() {
        int action = this.actionId;
        VpnConnectionFragment vpnConnectionFragment = this.fragment;
        // Only id 0 returns the result of getServerViewModelFrom. Any other id, not just 1, calls
        // openSubscriptionFromFragment.
        switch (action) {
            case 0:
                return VpnConnectionFragment.getServerViewModelFrom(vpnConnectionFragment);
            default:
                return VpnConnectionFragment.openSubscriptionFromFragment(vpnConnectionFragment);
        }
    }
}
