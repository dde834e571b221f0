/*
 * Answers a dialog button press by calling one of two SecuritySettingsFragment handlers, chosen by
 * the id given at construction, passing on the dialog and the pressed button's value.
 */
package com.mirera.vgep.fragment.chat;

import android.content.DialogInterface;

public final class SecuritySettingsDialogHandler implements DialogInterface.OnClickListener {
    public final int classId;
    public final SecuritySettingsFragment fragment;

    public SecuritySettingsDialogHandler(SecuritySettingsFragment securitySettingsFragment, int i) {
        this.classId = i;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Id 0 picks the first handler; every other id picks the second.
        switch (this.classId) {
            case 0:
                SecuritySettingsFragment.showRationaleAndRequestRequiredPermissions$lambda$19$lambda$18(this.fragment, dialogInterface, i);
                return;
            default:
                SecuritySettingsFragment.showConfirmDialog$lambda$9(this.fragment, dialogInterface, i);
                return;
        }
    }
}
