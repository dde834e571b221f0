/*
 * Routes a click to one of five ChildVoiceEnrollmentFragment handlers, picked by the id stored at
 * construction, so a single class serves the mic, done, step-one, save and back buttons.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class ChildVoiceEnrollmentClickListener implements View.OnClickListener {
  public final int listenerId;
  public final ChildVoiceEnrollmentFragment fragment;

  public ChildVoiceEnrollmentClickListener(ChildVoiceEnrollmentFragment childVoiceEnrollmentFragment, int listenerId) {
    this.listenerId = listenerId;
    this.fragment = childVoiceEnrollmentFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Ids 0 to 3 map one to one onto mic, done, step-one and save; any id outside that range, such
    // as 4 or 9, runs the back handler.
    switch (this.listenerId) {
      case 0:
        ChildVoiceEnrollmentFragment.onMicClick(this.fragment, view);
        return;
      case 1:
        ChildVoiceEnrollmentFragment.onDoneClick(this.fragment, view);
        return;
      case 2:
        ChildVoiceEnrollmentFragment.onStepOneCompleteClick(this.fragment, view);
        return;
      case 3:
        ChildVoiceEnrollmentFragment.onSaveClick(this.fragment, view);
        return;
      default:
        ChildVoiceEnrollmentFragment.onBackClick(this.fragment, view);
        return;
    }
  }
}
