/*
 * Click listener that forwards each click to one of three static handlers on
 * SpeedTestMainFragment, selected by the action code stored at construction.
 */
package com.mirera.vgep.fragment.speedtest.test;

import android.view.View;

public final class SpeedTestMainClickListener implements View.OnClickListener {
  public final int action;
  public final SpeedTestMainFragment fragment;

  public SpeedTestMainClickListener(SpeedTestMainFragment speedTestMainFragment, int action) {
    this.action = action;
    fragment = speedTestMainFragment;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        SpeedTestMainFragment.onFirstClick(this.fragment, view);
        return;
      case 1:
        SpeedTestMainFragment.onSecondClick(this.fragment, view);
        return;
      // Every action besides 0 and 1, negative ones included, reaches the third handler.
      default:
        SpeedTestMainFragment.onThirdClick(this.fragment, view);
        return;
    }
  }
}
