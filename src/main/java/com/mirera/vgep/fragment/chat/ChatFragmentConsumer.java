/*
 * Adapts seven ChatFragment callbacks to Kotlin's one-argument function type, so a single class
 * stands in for several string handlers and a back-press handler.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;
/**
 * Selector 0 to 5 picks a ChatFragment handler; argument is cast to String except for 2, which
 * needs a OnBackPressedCallback.
 */
public final class ChatFragmentConsumer implements Function1 {
  public final int selector;

  public final ChatFragment fragment;

  public ChatFragmentConsumer(ChatFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final Object invoke(Object argument) {
    // The argument is cast before the call, so a value of the wrong type throws ClassCastException
    // here; selector 6 and any value outside 0 to 5 reach the VPN toast handler, which also takes
    // a String.
    switch (selector) {
      case 0:
        return ChatFragment.onCitationClick(fragment, (String) argument);
      case 1:
        return ChatFragment.onInputTextChanged(fragment, (String) argument);
      case 2:
        return ChatFragment.onBackPressedHandler(fragment, (OnBackPressedCallback) argument);
      case 3:
        return ChatFragment.openWebsiteSheet(fragment, (String) argument);
      case 4:
        return ChatFragment.onAdLoaded(fragment, (String) argument);
      case 5:
        return ChatFragment.onAdLoadFailed(fragment, (String) argument);
      default:
        return ChatFragment.showVpnToast(fragment, (String) argument);
    }
  }
}
