/*
 * Packages one of twelve parameterless SecuritySettingsFragment actions as a Runnable, so code
 * that accepts a Runnable can run it later against the fragment captured here. The constructor's
 * integer picks the action once; run only switches on it and calls the matching static helper with
 * the fragment. Ids 0 through 10 each map to one helper, and every other value, including
 * negatives, runs the default branch. The fragment stays referenced for as long as this object is
 * held.
 */
package com.mirera.vgep.fragment.chat;

public final class SecuritySettingsActionRunnable implements Runnable {
    public final int classId;
    public final SecuritySettingsFragment fragment;

    public SecuritySettingsActionRunnable(SecuritySettingsFragment securitySettingsFragment, int i) {
        this.classId = i;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void run() {
        int i = this.classId;
        SecuritySettingsFragment securitySettingsFragment = this.fragment;
        switch (i) {
            case 0:
                SecuritySettingsFragment.resetMicPulseAnimation$lambda$78(securitySettingsFragment);
                return;
            case 1:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$54$lambda$51(securitySettingsFragment);
                return;
            case 2:
                SecuritySettingsFragment.setupVisibilityListener$lambda$61$lambda$54$lambda$53$lambda$49(securitySettingsFragment);
                return;
            case 3:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$54$lambda$50(securitySettingsFragment);
                return;
            case 4:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$54$lambda$55$lambda$52(securitySettingsFragment);
                return;
            case 5:
                SecuritySettingsFragment.restartMicPulseIfShowing$lambda$80(securitySettingsFragment);
                return;
            case 6:
                SecuritySettingsFragment.setupMessageFieldInputListener$lambda$61$lambda$56$lambda$48(securitySettingsFragment);
                return;
            case 7:
                SecuritySettingsFragment.setupMessageFieldInputListener$lambda$61$lambda$56$lambda$60$lambda$57(securitySettingsFragment);
                return;
            case 8:
                SecuritySettingsFragment.startMicPulseIfShowing$lambda$74(securitySettingsFragment);
                return;
            case 9:
                SecuritySettingsFragment.setupVisibilityListener$lambda$61$lambda$54$lambda$53$lambda$46(securitySettingsFragment);
                return;
            case 10:
                SecuritySettingsFragment.setupKeyboardDetection$lambda$61$lambda$54$lambda$55$lambda$47(securitySettingsFragment);
                return;
            // Reached for id 11 and any value outside 0 to 10; unlike the other branches it calls
            // a helper on a different class, though it still passes only the fragment.
            default:
                SecuritySettingsFragment$setupSpeechRecognizerListeners$1$1.onEnd$lambda$11(securitySettingsFragment);
                return;
        }
    }
}
