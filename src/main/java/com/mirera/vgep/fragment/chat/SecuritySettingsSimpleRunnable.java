/*
 * Runs one of two delayed hide steps against a FragmentSecuritySettingsBinding, selected by the
 * constructor's id; it holds only the binding, not the fragment.
 */
package com.mirera.vgep.fragment.chat;

import databinding.FragmentSecuritySettingsBinding;

public final class SecuritySettingsSimpleRunnable implements Runnable {
    public final int classId;
    public final FragmentSecuritySettingsBinding binding;

    public SecuritySettingsSimpleRunnable(FragmentSecuritySettingsBinding fragmentSecuritySettingsBinding, int i) {
        this.classId = i;
        this.binding = fragmentSecuritySettingsBinding;
    }

    @Override
    public final void run() {
        // Id 0 picks the first helper; any other value picks the second.
        switch (this.classId) {
            case 0:
                SecuritySettingsFragment.startMicPulseIfDialogShowing$lambda$73$lambda$72$hideAfterDelay(this.binding);
                return;
            default:
                SecuritySettingsFragment.updateMessageHintVisibility$hideHintAfterDelay(this.binding);
                return;
        }
    }
}
