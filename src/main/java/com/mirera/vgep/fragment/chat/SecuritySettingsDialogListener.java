/*
 * Forwards a dialog button press to one of two static handlers along with a stored Kotlin
 * one-argument callback, so the handler can report the outcome through it; the id set at
 * construction picks the handler.
 */
package com.mirera.vgep.fragment.chat;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
public final class SecuritySettingsDialogListener implements DialogInterface.OnClickListener {
    public final int classId;
    /**
     * Passed through untouched; this class never invokes it itself.
     */
    public final Function1 callback;

    public SecuritySettingsDialogListener(Function1 booleanCallback, int i) {
        this.classId = i;
        this.callback = booleanCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.classId) {
            case 0:
                SecuritySettingsFragment.handleSpeechRecognizerResult$lambda$32$lambda$28(this.callback, dialogInterface, i);
                return;
            default:
                SecuritySettingsFragment.handleSpeechRecognizerResult$lambda$32$lambda$29(this.callback, dialogInterface, i);
                return;
        }
    }
}
