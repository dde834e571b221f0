/*
 * Declares the hook a component uses to inject the fields of a VpnServerChangeFragment.
 */
package com.mirera.vgep.fragment.vpn;

public interface VpnServerChangeFragment_GeneratedInjector {
  void injectVpnServerChangeFragment(VpnServerChangeFragment vpnServerChangeFragment);
}
