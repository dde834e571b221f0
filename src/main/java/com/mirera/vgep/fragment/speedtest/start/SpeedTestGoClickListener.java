/*
 * Click listener that forwards each click to one of three static handlers on SpeedTestGoFragment,
 * chosen by the action code fixed at construction.
 */
package com.mirera.vgep.fragment.speedtest.start;

import android.view.View;

public final class SpeedTestGoClickListener implements View.OnClickListener {
  public final int action;
  public final SpeedTestGoFragment fragment;

  public SpeedTestGoClickListener(SpeedTestGoFragment speedTestGoFragment, int action) {
    this.action = action;
    fragment = speedTestGoFragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        SpeedTestGoFragment.onFirstClick(this.fragment, view);
        return;
      case 1:
        SpeedTestGoFragment.onSecondClick(this.fragment, view);
        return;
      // Any action other than 0 or 1, including negative values, goes to the third handler.
      default:
        SpeedTestGoFragment.onThirdClick(this.fragment, view);
        return;
    }
  }
}
