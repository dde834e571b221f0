/*
 * Exposes one of two no-argument SecuritySettingsFragment functions as a Kotlin Function0 chosen
 * by the constructor's id, returning that function's result from invoke.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class SecuritySettingsSupplier implements Function0 {
    public final int classId;
    public final SecuritySettingsFragment fragment;

    public SecuritySettingsSupplier(SecuritySettingsFragment securitySettingsFragment, int i) {
        this.classId = i;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return SecuritySettingsFragment.setupTTSListener$lambda$15$lambda$12(this.fragment);
            // Reached by every id other than 0.
            default:
                return SecuritySettingsFragment.setupSpeechRecognizerListeners$lambda$45(this.fragment);
        }
    }
}
