/*
 * Wraps two VoiceModeFragment actions as Runnables: a microphone state check from observer setup,
 * or restarting listening when that is allowed.
 */
package com.mirera.vgep.fragment.chat;

public final class VoiceModeRunnable implements Runnable {
  public final int selector;

  public final VoiceModeFragment fragment;

  public VoiceModeRunnable(VoiceModeFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // Selector 0 runs the check; any other value attempts the restart.
    switch (selector) {
      case 0:
        VoiceModeFragment$setupObservers$2$1$1.runMicStateCheck(fragment);
        return;
      default:
        VoiceModeFragment.restartListeningIfAllowed(fragment);
    }
  }
}
