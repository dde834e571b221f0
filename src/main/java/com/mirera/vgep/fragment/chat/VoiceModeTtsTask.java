/*
 * Defers one of three follow-up steps for a VoiceModeFragment and a TTS listener object; the
 * constructor's id picks the step, and run passes both stored objects to it.
 */
package com.mirera.vgep.fragment.chat;

public final class VoiceModeTtsTask implements Runnable {
    public final int classId;
    public final VoiceModeFragment fragment;
    public final VoiceModeFragment$setupTTSListener$1 ttsListener;

    public VoiceModeTtsTask(VoiceModeFragment voiceModeFragment, VoiceModeFragment$setupTTSListener$1 ttsListener, int i) {
        this.classId = i;
        this.fragment = voiceModeFragment;
        this.ttsListener = ttsListener;
    }

    @Override
    public final void run() {
        int i = this.classId;
        VoiceModeFragment$setupTTSListener$1 ttsListener = this.ttsListener;
        VoiceModeFragment voiceModeFragment = this.fragment;
        // Ids 0 and 1 are matched directly; 2 and any other value run the last helper, so an
        // out-of-range id does not fail.
        switch (i) {
            case 0:
                VoiceModeFragment$setupTTSListener$1.onDone$lambda$17$lambda$16(voiceModeFragment, ttsListener);
                return;
            case 1:
                VoiceModeFragment$setupTTSListener$1.onDone$lambda$17$lambda$15(voiceModeFragment, ttsListener);
                return;
            default:
                VoiceModeFragment$setupTTSListener$1.onDone$lambda$17$lambda$14(voiceModeFragment, ttsListener);
                return;
        }
    }
}
