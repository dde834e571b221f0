/*
 * Routes clicks on the enable-parental-control screen to EnableParentalControl's static handlers,
 * with the index set at construction picking enable, skip or back.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class EnableParentalControlClickListener implements View.OnClickListener {

    public final int index;

    public final EnableParentalControl enableParentalControl;

    public EnableParentalControlClickListener(EnableParentalControl enableParentalControl, int index) {
        this.index = index;
        this.enableParentalControl = enableParentalControl;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 enables and 1 skips; any other index, not just 2, goes back, so a mistyped index
        // silently becomes a back press.
        switch (this.index) {
            case 0:
                EnableParentalControl.onEnableClick(this.enableParentalControl, view);
                return;
            case 1:
                EnableParentalControl.onSkipClick(this.enableParentalControl, view);
                return;
            default:
                EnableParentalControl.onBackClick(this.enableParentalControl, view);
                return;
        }
    }
}
