/*
 * Routes a click to VoiceNotRecognizedFragment's verify or back handler, chosen by the id given at
 * construction.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class VoiceNotRecognizedClickListener implements View.OnClickListener {
  public final int listenerId;
  public final VoiceNotRecognizedFragment fragment;

  public VoiceNotRecognizedClickListener(VoiceNotRecognizedFragment voiceNotRecognizedFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = voiceNotRecognizedFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Only id 0 verifies; every other value, such as 1 or 3, goes back.
    switch (this.listenerId) {
      case 0:
        VoiceNotRecognizedFragment.onVerifyClick(this.fragment, view);
        return;
      default:
        VoiceNotRecognizedFragment.onBackClick(this.fragment, view);
        return;
    }
  }
}
