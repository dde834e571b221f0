/*
 * Runs one of three deferred tasks, each pairing a fragment with one extra argument whose type
 * depends on the id: an AlertDialog for 0, a text watcher for 1, and a String for any other id.
 * The fields are typed loosely, so run casts both to what the chosen task needs.
 */
package com.mirera.vgep.fragment.chat;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

public final class SecuritySettingsDialogTaskRunnable implements Runnable {
    public final int classId;
    public final Object argument;
    public final Fragment fragment;

    /**
     * The caller must pass a fragment and argument matching the id, since a mismatch only surfaces
     * as a ClassCastException when run executes.
     */
    public SecuritySettingsDialogTaskRunnable(int i, Fragment fragment, Object argument) {
        this.classId = i;
        this.argument = argument;
        this.fragment = fragment;
    }

    /**
     * Typed shortcut for id 1 that pairs the fragment with its text watcher.
     */
    public SecuritySettingsDialogTaskRunnable(SecuritySettingsFragment securitySettingsFragment, SecuritySettingsFragment$setupTextWatcher$1 textWatcher) {
        this.classId = 1;
        this.fragment = securitySettingsFragment;
        this.argument = textWatcher;
    }

    @Override
    public final void run() {
        int i = this.classId;
        Fragment fragment = this.fragment;
        Object argument = this.argument;
        switch (i) {
            case 0:
                SecuritySettingsFragment.setupTTSListener$lambda$16$lambda$15$lambda$13((AlertDialog) argument, (SecuritySettingsFragment) fragment);
                return;
            case 1:
                SecuritySettingsFragment$setupTextWatcher$1.onTextChanged$lambda$4$scrollToBottom((SecuritySettingsFragment) fragment, (SecuritySettingsFragment$setupTextWatcher$1) argument);
                return;
            default:
                VoiceModeFragment$setupTTSListener$1.observeViewModel$lambda$14$lambda$12$queueTtsPlayback((VoiceModeFragment) fragment, (String) argument);
                return;
        }
    }
}
