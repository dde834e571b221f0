package com.mirera.vgep.fragment.chat;

import functions.Action;

/**
 * Passes the delegate through; 0 for the shown-from-load path, anything else for handleAdShown.
 */
public final class ChatFragmentDelegatingSupplier implements Action {
  public final int selector;

  public final ChatFragment fragment;

  public final Action delegate;

  public ChatFragmentDelegatingSupplier(ChatFragment fragment, Action delegate,
      int selector) {
    this.selector = selector;
    this.fragment = fragment;
    this.delegate = delegate;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return ChatFragment.onAdShownFromLoad(fragment, delegate);
      default:
        return ChatFragment.handleAdShown(fragment, delegate);
    }
  }
}
