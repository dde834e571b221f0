/*
 * Supplies one of two no-argument actions used during ChatFragment observer setup; selector 0
 * calls emitUnit and any other value returns the fragment's empty ad action.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class InitialObserverSupplier implements Function0 {
  public final int selector;

  public InitialObserverSupplier(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return ChatFragment$initializeObservers$2$1$1.emitUnit();
      default:
        return ChatFragment.emptyAdAction();
    }
  }
}
