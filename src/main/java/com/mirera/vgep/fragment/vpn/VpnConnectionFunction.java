/*
 * Adapts three one-argument fragment callbacks to the Kotlin Function1 interface. actionId picks
 * the callback, and invoke returns whatever that static helper returns.
 */
package com.mirera.vgep.fragment.vpn;

import kotlin.jvm.functions.Function1;
import settings.SettingsOption;

// One-argument callback into the fragment, chosen by actionId.
public final class VpnConnectionFunction implements Function1 {
    public final int actionId;
    public final VpnConnectionFragment fragment;

    public VpnConnectionFunction(VpnConnectionFragment vpnConnectionFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = vpnConnectionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.actionId;
        VpnConnectionFragment vpnConnectionFragment = this.fragment;
        // The argument is cast per branch: 0 expects a SettingsOption, 1 a String, and every other
        // id a Boolean that is unboxed. A wrong type throws ClassCastException, and a null Boolean
        // throws NullPointerException.
        switch (action) {
            case 0:
                return VpnConnectionFragment.finishAffinityOnBack(vpnConnectionFragment, (SettingsOption) obj);
            case 1:
                return VpnConnectionFragment.forwardSnackbarMessage(vpnConnectionFragment, (String) obj);
            default:
                return VpnConnectionFragment.logPermissionResult(vpnConnectionFragment, ((Boolean) obj).booleanValue());
        }
    }
}
