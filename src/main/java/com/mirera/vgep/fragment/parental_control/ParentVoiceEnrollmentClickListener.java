/*
 * Forwards the recording controls of the parent voice enrollment screen to static handlers on
 * ParentVoiceEnrollmentFragment, one listener instance per control, distinguished by the index
 * given when the listener is created.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class ParentVoiceEnrollmentClickListener implements View.OnClickListener {

    public final int index;

    public final ParentVoiceEnrollmentFragment fragment;

    public ParentVoiceEnrollmentClickListener(ParentVoiceEnrollmentFragment parentVoiceEnrollmentFragment, int index) {
        this.index = index;
        this.fragment = parentVoiceEnrollmentFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 starts, 1 stops, 2 retries and 3 advances; any other value, for example 4, runs
        // the back handler, so adding a control needs a new case before the default.
        switch (this.index) {
            case 0:
                ParentVoiceEnrollmentFragment.onStartClick(this.fragment, view);
                return;
            case 1:
                ParentVoiceEnrollmentFragment.onStopClick(this.fragment, view);
                return;
            case 2:
                ParentVoiceEnrollmentFragment.onRetryClick(this.fragment, view);
                return;
            case 3:
                ParentVoiceEnrollmentFragment.onNextClick(this.fragment, view);
                return;
            default:
                ParentVoiceEnrollmentFragment.onBackClick(this.fragment, view);
                return;
        }
    }
}
