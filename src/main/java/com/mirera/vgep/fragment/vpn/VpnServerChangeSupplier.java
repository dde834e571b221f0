/*
 * Exposes twenty-one fragment accessors through a single Kotlin Function0 type. Each instance
 * stores a fragment and a code, and invoke returns the matching static accessor's result as an
 * Object. Callers must cast that result to the type the accessor returns.
 */
package com.mirera.vgep.fragment.vpn;

import kotlin.jvm.functions.Function0;
// No-argument callback into the fragment, chosen by actionId.
public final class VpnServerChangeSupplier implements Function0 {
    /**
     * Codes 0 to 19 each map to one accessor. Code 20, or any other value including negatives,
     * selects viewLifecycleOwnerOf.
     */
    public final int actionId;
    public final VpnServerChangeFragment fragment;

    /**
     * Stores the pair without calling anything, and keeps the fragment reference for the life of
     * this object.
     */
    public VpnServerChangeSupplier(VpnServerChangeFragment vpnServerChangeFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = vpnServerChangeFragment;
    }

    @Override
    public final Object invoke() {
        int action = this.actionId;
        VpnServerChangeFragment vpnServerChangeFragment = this.fragment;
        // An instance built with code 10 returns serverViewModelOf(fragment) on every invoke, and
        // code 12 returns currentServerList(fragment). Nothing is cached: each invoke calls the
        // accessor anew, so the result reflects the fragment's state at call time, for example
        // after its view is destroyed.
        switch (action) {
            case 0:
                return VpnServerChangeFragment.safeContextOf(vpnServerChangeFragment);
            case 1:
                return VpnServerChangeFragment.bindingState(vpnServerChangeFragment);
            case 2:
                return VpnServerChangeFragment.fragmentContext(vpnServerChangeFragment);
            case 3:
                return VpnServerChangeFragment.managersContext(vpnServerChangeFragment);
            case 4:
                return VpnServerChangeFragment.hostContext(vpnServerChangeFragment);
            case 5:
                return VpnServerChangeFragment.viewLifecycleScope(vpnServerChangeFragment);
            case 6:
                return VpnServerChangeFragment.backCallbackOf(vpnServerChangeFragment);
            case 7:
                return VpnServerChangeFragment.currentBinding(vpnServerChangeFragment);
            case 8:
                return VpnServerChangeFragment.currentRootView(vpnServerChangeFragment);
            case 9:
                return VpnServerChangeFragment.bindingHolder(vpnServerChangeFragment);
            case 10:
                return VpnServerChangeFragment.serverViewModelOf(vpnServerChangeFragment);
            case 11:
                return VpnServerChangeFragment.hostActivity(vpnServerChangeFragment);
            case 12:
                return VpnServerChangeFragment.currentServerList(vpnServerChangeFragment);
            case 13:
                return VpnServerChangeFragment.serverListFragmentState(vpnServerChangeFragment);
            case 14:
                return VpnServerChangeFragment.advancedFragmentState(vpnServerChangeFragment);
            case 15:
                return VpnServerChangeFragment.dialogOf(vpnServerChangeFragment);
            case 16:
                return VpnServerChangeFragment.bindingValue(vpnServerChangeFragment);
            case 17:
                return VpnServerChangeFragment.rootView(vpnServerChangeFragment);
            case 18:
                return VpnServerChangeFragment.lifecycleScopeOf(vpnServerChangeFragment);
            case 19:
                return VpnServerChangeFragment.viewModelOwnerOf(vpnServerChangeFragment);
            default:
                return VpnServerChangeFragment.viewLifecycleOwnerOf(vpnServerChangeFragment);
        }
    }
}
