/*
 * Animation update listener that passes each frame's ValueAnimator, together with a fixed
 * SuperGaugeView, to a static method on SpeedTestMainFragment. Action 0 selects updateGauge; any
 * other value selects onGaugeAnimationUpdate.
 */
package com.mirera.vgep.fragment.speedtest.test;

import android.animation.ValueAnimator;

import com.mirera.vgep.speedtest.ui.SuperGaugeView;

public final class SuperGaugeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final int action;
  public final SuperGaugeView gaugeView;

  public SuperGaugeAnimatorListener(SuperGaugeView superGaugeView, int action) {
    this.action = action;
    gaugeView = superGaugeView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    switch (action) {
      case 0:
        SpeedTestMainFragment.updateGauge(this.gaugeView, valueAnimator);
        return;
      // Every non-zero action ends up here, not only 1.
      default:
        SpeedTestMainFragment.onGaugeAnimationUpdate(this.gaugeView, valueAnimator);
        return;
    }
  }
}
