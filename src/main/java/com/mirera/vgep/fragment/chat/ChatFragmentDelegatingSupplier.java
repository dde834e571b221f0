/*
 * Wraps one of two ChatFragment ad-shown handlers as a no-argument Kotlin function, carrying a
 * second function that the handler receives as its delegate.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class ChatFragmentDelegatingSupplier implements Function0 {
  public final int selector;

  public final ChatFragment fragment;

  public final Function0 delegate;

  public ChatFragmentDelegatingSupplier(ChatFragment fragment, Function0 delegate,
      int selector) {
    this.selector = selector;
    this.fragment = fragment;
    this.delegate = delegate;
  }

  @Override
  public final Object invoke() {
    // Only selector 0 takes the load path; every other value calls handleAdShown.
    switch (selector) {
      case 0:
        return ChatFragment.onAdShownFromLoad(fragment, delegate);
      default:
        return ChatFragment.handleAdShown(fragment, delegate);
    }
  }
}
