/*
 * Click listener for the parent password screen that holds no fragment reference and calls the
 * static ParentPasswordFragment.onViewClick with the view.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class ParentPasswordClickListener implements View.OnClickListener {

    public final int index;

    public ParentPasswordClickListener(int index) {
        this.index = index;
    }

    private final void ignoreClick(View view) {
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 reaches the handler; every other index leaves the click without effect.
        switch (this.index) {
            case 0:
                ParentPasswordFragment.onViewClick(view);
                return;
            default:
                return;
        }
    }
}
