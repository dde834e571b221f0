/*
 * Stateless Runnable that calls one static helper with no arguments.
 */
package com.mirera.vgep.fragment.chat;

public final class VoiceModeTtsRunnable implements Runnable {
    @Override
    public final void run() {
        VoiceModeFragment$setupTTSListener$1.onError$lambda$3();
    }
}
