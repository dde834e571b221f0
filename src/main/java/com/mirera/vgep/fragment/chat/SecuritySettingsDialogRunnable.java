/*
 * Defers one of two mic-pulse steps that need the same AlertDialog, image view and fragment,
 * packaged as a Runnable. Which step runs is fixed by which constructor built the instance, since
 * both take the same three values in a different order.
 */
package com.mirera.vgep.fragment.chat;

import android.app.AlertDialog;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class SecuritySettingsDialogRunnable implements Runnable {
    public final int classId;
    public final AlertDialog dialog;
    public final ImageFilterView imageView;
    public final SecuritySettingsFragment fragment;

    /**
     * Dialog-first parameter order selects id 0; swapping the first two arguments at a call site
     * changes the step run performs, not just the field order.
     */
    public SecuritySettingsDialogRunnable(AlertDialog alertDialog, ImageFilterView imageFilterView, SecuritySettingsFragment securitySettingsFragment) {
        this.classId = 0;
        this.dialog = alertDialog;
        this.imageView = imageFilterView;
        this.fragment = securitySettingsFragment;
    }

    /**
     * Image-view-first order selects id 1, which run handles in its default branch.
     */
    public SecuritySettingsDialogRunnable(ImageFilterView imageFilterView, AlertDialog alertDialog, SecuritySettingsFragment securitySettingsFragment) {
        this.classId = 1;
        this.imageView = imageFilterView;
        this.dialog = alertDialog;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void run() {
        int i = this.classId;
        SecuritySettingsFragment securitySettingsFragment = this.fragment;
        ImageFilterView imageFilterView = this.imageView;
        AlertDialog alertDialog = this.dialog;
        switch (i) {
            case 0:
                SecuritySettingsFragment.startMicPulseIfDialogShowing$lambda$73$lambda$72(alertDialog, imageFilterView, securitySettingsFragment);
                return;
            default:
                SecuritySettingsFragment.startMicPulseIfDialogShowing$lambda$73$lambda$76$lambda$75(alertDialog, imageFilterView, securitySettingsFragment);
                return;
        }
    }
}
