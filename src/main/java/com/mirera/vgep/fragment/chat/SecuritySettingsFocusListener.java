/*
 * Forwards focus changes of views in a SecuritySettingsFragment to one of three handlers chosen by
 * the constructor's id, passing the fragment, the view and whether it gained focus.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class SecuritySettingsFocusListener implements View.OnFocusChangeListener {
    public final int classId;
    public final SecuritySettingsFragment fragment;

    public SecuritySettingsFocusListener(SecuritySettingsFragment securitySettingsFragment, int i) {
        this.classId = i;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Only 0 and 1 are matched explicitly; 2 and every other id reach the default handler.
        switch (this.classId) {
            case 0:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$58(this.fragment, view, z);
                return;
            case 1:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$59(this.fragment, view, z);
                return;
            default:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$55(this.fragment, view, z);
                return;
        }
    }
}
