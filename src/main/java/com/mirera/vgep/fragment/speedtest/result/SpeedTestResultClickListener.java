/*
 * Dispatches clicks on SpeedTestResultFragment's views to one of five static handlers, chosen by
 * the selector fixed when the listener is created.
 */
package com.mirera.vgep.fragment.speedtest.result;

import android.view.View;

/**
 * Click listeners for {@link SpeedTestResultFragment}.
 */
public final class SpeedTestResultClickListener implements View.OnClickListener {

    public final int selector;
    public final SpeedTestResultFragment fragment;

    public SpeedTestResultClickListener(SpeedTestResultFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 3 map in order to back, retest, share and premium; any value outside 0 to
        // 3, for example 4 or -1, runs onDetailsClick.
        switch (selector) {
            case 0:
                SpeedTestResultFragment.onBackClick(fragment, v);
                break;
            case 1:
                SpeedTestResultFragment.onRetestClick(fragment, v);
                break;
            case 2:
                SpeedTestResultFragment.onShareClick(fragment, v);
                break;
            case 3:
                SpeedTestResultFragment.onPremiumClick(fragment, v);
                break;
            default:
                SpeedTestResultFragment.onDetailsClick(fragment, v);
                break;
        }
    }
}
