/*
 * Routes a click to VoicePrintSetupFragment's back or start-voice-setup handler, chosen by the id
 * given at construction.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class VoicePrintSetupClickListener implements View.OnClickListener {
  public final int listenerId;
  public final VoicePrintSetupFragment fragment;

  public VoicePrintSetupClickListener(VoicePrintSetupFragment voicePrintSetupFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = voicePrintSetupFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Only id 0 goes back; any other id, such as 1, starts voice setup.
    switch (this.listenerId) {
      case 0:
        VoicePrintSetupFragment.onBackClick(this.fragment, view);
        return;
      default:
        VoicePrintSetupFragment.onStartVoiceSetupClick(this.fragment, view);
        return;
    }
  }
}
