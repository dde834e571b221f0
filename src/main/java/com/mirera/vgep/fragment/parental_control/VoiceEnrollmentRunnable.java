/*
 * Runnable that applies view updates to either voice enrollment screen, holding the fragment and
 * its view binding so the update can run later against that same binding.
 */
package com.mirera.vgep.fragment.parental_control;

import androidx.fragment.app.Fragment;

import app.ui.binding.FragmentChildVoiceEnrollmentBinding;
import binding.FragmentParentVoiceEnrollmentBinding;

public final class VoiceEnrollmentRunnable implements Runnable {

    public final int index;

    public final Fragment fragment;

    /**
     * A view binding whose type must match the index: FragmentParentVoiceEnrollmentBinding for 0
     * and 1, FragmentChildVoiceEnrollmentBinding otherwise.
     */
    public final Object argument;

    public VoiceEnrollmentRunnable(int index, Fragment fragment, Object argument) {
        this.index = index;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Index 0 updates and 1 resets the parent screen's views; any other index updates the
        // child screen's views.
        switch (this.index) {
            case 0:
                ParentVoiceEnrollmentFragment.updateViews((ParentVoiceEnrollmentFragment) this.fragment, (FragmentParentVoiceEnrollmentBinding) this.argument);
                return;
            case 1:
                ParentVoiceEnrollmentFragment.resetViews((ParentVoiceEnrollmentFragment) this.fragment, (FragmentParentVoiceEnrollmentBinding) this.argument);
                return;
            default:
                ChildVoiceEnrollmentFragment.updateViews((ChildVoiceEnrollmentFragment) this.fragment, (FragmentChildVoiceEnrollmentBinding) this.argument);
                return;
        }
    }
}
