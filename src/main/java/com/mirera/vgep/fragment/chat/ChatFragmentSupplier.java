/*
 * Exposes nine no-argument ChatFragment actions as Kotlin Function0 values, chosen by a selector
 * fixed when the instance is built; invoke returns whatever the chosen static method returns.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class ChatFragmentSupplier implements Function0 {
  public final int selector;

  public final ChatFragment fragment;

  public ChatFragmentSupplier(ChatFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 to 7 name specific actions; 8 and any other value fall through to the AI VPN
    // session-expired handler.
    switch (selector) {
      case 0:
        return ChatFragment.openVoiceMode(fragment);
      case 1:
        return ChatFragment.onSecuritySettingsClick(fragment);
      case 2:
        return ChatFragment.runDeleteAllAction(fragment);
      case 3:
        return ChatFragment.onDeleteCancelled(fragment);
      case 4:
        return ChatFragment.onVoiceToggle(fragment);
      case 5:
        return ChatFragment.resolveServerViewModel(fragment);
      case 6:
        return ChatFragment.onSubscriptionClicked(fragment);
      case 7:
        return ChatFragment.onVpnPermissionPending(fragment);
      default:
        return ChatFragment.onAiVpnSessionExpired(fragment);
    }
  }
}
