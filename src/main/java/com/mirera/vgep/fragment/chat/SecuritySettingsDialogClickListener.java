/*
 * Binds a SecuritySettingsFragment and an AlertDialog to a single view click handler, so the
 * handler receives the dialog it belongs to along with the clicked view.
 */
package com.mirera.vgep.fragment.chat;

import android.app.AlertDialog;
import android.view.View;

public final class SecuritySettingsDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final SecuritySettingsFragment fragment;

    public SecuritySettingsDialogClickListener(AlertDialog alertDialog, SecuritySettingsFragment securitySettingsFragment) {
        this.fragment = securitySettingsFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        SecuritySettingsFragment.handleSpeechRecognizerResult$lambda$32$lambda$30$lambda$25$lambda$24(this.fragment, this.dialog, view);
    }
}
