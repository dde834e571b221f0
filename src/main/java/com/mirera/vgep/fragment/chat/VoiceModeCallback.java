/*
 * Turns a one-argument Kotlin call into one of two VoiceModeFragment actions, chosen by the
 * constructor's id and run against the stored fragment; the action's result is returned unchanged.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function1;
import settings.SettingsOption;

public final class VoiceModeCallback implements Function1 {
    public final int classId;
    public final VoiceModeFragment fragment;

    public VoiceModeCallback(VoiceModeFragment voiceModeFragment, int i) {
        this.classId = i;
        this.fragment = voiceModeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.classId;
        VoiceModeFragment voiceModeFragment = this.fragment;
        switch (i) {
            // Id 0 expects a String argument; any other id expects a SettingsOption, so a wrong
            // type throws ClassCastException.
            case 0:
                return VoiceModeFragment$setupObservers$3$1$1.invoke$openCitation(voiceModeFragment, (String) obj);
            default:
                return VoiceModeFragment.onBackPressedCallback$lambda$1(voiceModeFragment, (SettingsOption) obj);
        }
    }
}
