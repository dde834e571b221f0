/*
 * Defers one of two actions as a Runnable: showing the start-chat sheet for a ChatFragment, or
 * hiding a View.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class FragmentRunnable implements Runnable {
  public final int selector;

  public final Object target;

  public FragmentRunnable(Object target, int selector) {
    this.selector = selector;
    this.target = target;
  }

  @Override
  public final void run() {
    // The target's type depends on the selector: 0 needs a ChatFragment, and anything else needs a
    // View.
    switch (selector) {
      case 0:
        ChatFragment.showStartChatSheet((ChatFragment) target);
        return;
      default:
        SecuritySettingsFragment.hideView((View) target);
    }
  }
}
