/*
 * Packages a BottomSheetBehavior and a Context so they can be posted and later passed to one of
 * two static helpers.
 */
package com.mirera.vgep.fragment.vpn;

import android.content.Context;

import com.mirera.vgep.fragment.vpn.ui.BottomSheetManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Adjusts a bottom sheet; the variant is chosen by actionId.
public final class BottomSheetRunnable implements Runnable {
    public final int actionId;
    public final BottomSheetBehavior behavior;
    public final Context context;

    public BottomSheetRunnable(BottomSheetBehavior bottomSheetBehavior, Context context, int actionId) {
        this.actionId = actionId;
        this.behavior = bottomSheetBehavior;
        this.context = context;
    }

    @Override
    public final void run() {
        int action = this.actionId;
        Context context = this.context;
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        // Only actionId 0 reaches VpnServerChangeFragment.configureSheetHeight. Every other value,
        // such as 1 or -5, falls to BottomSheetManager.applyPeekHeight, so an unknown id still
        // runs the second helper.
        switch (action) {
            case 0:
                VpnServerChangeFragment.configureSheetHeight(bottomSheetBehavior, context);
                return;
            default:
                BottomSheetManager.applyPeekHeight(bottomSheetBehavior, context);
                return;
        }
    }
}
