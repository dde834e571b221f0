/*
 * Adapts four ChatFragment ad callbacks that receive a String to Kotlin's one-argument function
 * type, passing along a stored fragment and a no-argument delegate function.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
public final class ChatFragmentStringCallback implements Function1 {
  public final int selector;

  public final ChatFragment fragment;

  public final Function0 delegate;

  public ChatFragmentStringCallback(ChatFragment fragment, Function0 delegate, int selector
  ) {
    this.selector = selector;
    this.fragment = fragment;
    this.delegate = delegate;
  }

  /**
   * Shorthand constructor that fixes selector 2, so the instance always routes to
   * onInterstitialLoadFailed.
   */
  public ChatFragmentStringCallback(ChatFragment fragment, Function0 delegate) {
    this.selector = 2;
    this.delegate = delegate;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object argument) {
    // Selector 3 and any value outside 0 to 2 go to onAdFailedToShow.
    switch (selector) {
      case 0:
        return ChatFragment.onAdFailed(fragment, delegate, (String) argument);
      case 1:
        return ChatFragment.onAdLoadedShow(fragment, delegate, (String) argument);
      case 2:
        return ChatFragment.onInterstitialLoadFailed(fragment, delegate, (String) argument);
      default:
        return ChatFragment.onAdFailedToShow(fragment, delegate, (String) argument);
    }
  }
}
