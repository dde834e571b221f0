/*
 * Exposes two VoiceModeFragment lookups as no-argument Kotlin functions, returning what the static
 * method returns.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class VoiceModeSupplier implements Function0 {
  public final int selector;

  public final VoiceModeFragment fragment;

  public VoiceModeSupplier(VoiceModeFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    // Selector 0 checks whether VPN permission is needed; any other value returns the server view
    // model.
    switch (selector) {
      case 0:
        return VoiceModeFragment.checkVpnPermissionNeeded(fragment);
      default:
        return VoiceModeFragment.serverViewModelOf(fragment);
    }
  }
}
