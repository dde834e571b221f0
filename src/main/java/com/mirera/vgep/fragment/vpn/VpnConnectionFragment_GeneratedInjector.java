/*
 * Declares the hook a component uses to inject the fields of a VpnConnectionFragment.
 */
package com.mirera.vgep.fragment.vpn;

public interface VpnConnectionFragment_GeneratedInjector {
  void injectVpnConnectionFragment(VpnConnectionFragment vpnConnectionFragment);
}
