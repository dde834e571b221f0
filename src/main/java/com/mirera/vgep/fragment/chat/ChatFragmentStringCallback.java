package com.mirera.vgep.fragment.chat;

import functions.Action;
import functions.BooleanCallback;

/**
 * Routes String results to ad handlers, passing the delegate along.
 */
public final class ChatFragmentStringCallback implements BooleanCallback {
  public final int selector;

  public final ChatFragment fragment;

  public final Action delegate;

  public ChatFragmentStringCallback(ChatFragment fragment, Action delegate, int selector
  ) {
    this.selector = selector;
    this.fragment = fragment;
    this.delegate = delegate;
  }

  public ChatFragmentStringCallback(ChatFragment fragment, Action delegate) {
    // The two-argument constructor always picks selector 2, the interstitial load failure handler.
    this.selector = 2;
    this.delegate = delegate;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object argument) {
    switch (selector) {
      case 0:
        return ChatFragment.onAdFailed(fragment, delegate, (String) argument);
      case 1:
        return ChatFragment.onAdLoadedShow(fragment, delegate, (String) argument);
      case 2:
        return ChatFragment.onInterstitialLoadFailed(fragment, delegate, (String) argument);
      default:
        // Selector 3 and any unlisted value end up here.
        return ChatFragment.onAdFailedToShow(fragment, delegate, (String) argument);
    }
  }
}
