/*
 * Handles the confirm and cancel buttons of a password AlertDialog, passing the dialog itself, not
 * a fragment, to static handlers on ParentPasswordFragment.
 */
package com.mirera.vgep.fragment.parental_control;

import android.app.AlertDialog;
import android.view.View;

public final class PasswordDialogClickListener implements View.OnClickListener {

    public final int index;

    public final AlertDialog dialog;

    public PasswordDialogClickListener(AlertDialog alertDialog, int index) {
        this.index = index;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 confirms; every other index cancels.
        switch (this.index) {
            case 0:
                ParentPasswordFragment.onDialogConfirmClick(this.dialog, view);
                return;
            default:
                ParentPasswordFragment.onDialogCancelClick(this.dialog, view);
                return;
        }
    }
}
