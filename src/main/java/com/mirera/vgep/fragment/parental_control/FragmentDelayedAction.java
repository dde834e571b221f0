/*
 * Wraps a deferred action as a Runnable for two fragment types; the index decides which static
 * method runs and which type the held Fragment is cast to at run time.
 */
package com.mirera.vgep.fragment.parental_control;

import androidx.fragment.app.Fragment;

public final class FragmentDelayedAction implements Runnable {

    public final int index;

    public final Fragment fragment;

    public FragmentDelayedAction(Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Indexes 0 and 1 need a ConfigureRestrictionFragment and any other a
        // ChildVoiceEnrollmentFragment; a mismatch fails with ClassCastException when run()
        // executes, not at construction.
        switch (this.index) {
            case 0:
                ConfigureRestrictionFragment.runDelayedTask((ConfigureRestrictionFragment) this.fragment);
                return;
            case 1:
                ConfigureRestrictionFragment.runDelayedRefresh((ConfigureRestrictionFragment) this.fragment);
                return;
            default:
                ChildVoiceEnrollmentFragment.onStepOneRecordingStopped((ChildVoiceEnrollmentFragment) this.fragment);
                return;
        }
    }
}
