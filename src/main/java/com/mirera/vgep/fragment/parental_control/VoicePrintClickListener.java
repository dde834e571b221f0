/*
 * Routes a click to one of VoicePrintFragment's back, cancel or enable handlers, by the id set at
 * construction.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class VoicePrintClickListener implements View.OnClickListener {
  public final int listenerId;
  public final VoicePrintFragment fragment;

  public VoicePrintClickListener(VoicePrintFragment voicePrintFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = voicePrintFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Id 0 goes back and 1 cancels; any other id, for example 2 or 8, enables.
    switch (this.listenerId) {
      case 0:
        VoicePrintFragment.onBackClick(this.fragment, view);
        return;
      case 1:
        VoicePrintFragment.onCancelClick(this.fragment, view);
        return;
      default:
        VoicePrintFragment.onEnableClick(this.fragment, view);
        return;
    }
  }
}
