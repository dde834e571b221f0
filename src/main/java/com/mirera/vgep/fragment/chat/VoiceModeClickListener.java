/*
 * Forwards clicks on voice-mode controls to VoiceModeFragment.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class VoiceModeClickListener implements View.OnClickListener {
  public final int selector;

  public final VoiceModeFragment fragment;

  public VoiceModeClickListener(VoiceModeFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    // Selector 0 is the close button; every other value is handled as the microphone button.
    switch (selector) {
      case 0:
        VoiceModeFragment.onCloseButtonClick(fragment, view);
        return;
      default:
        VoiceModeFragment.onMicButtonClick(fragment, view);
    }
  }
}
