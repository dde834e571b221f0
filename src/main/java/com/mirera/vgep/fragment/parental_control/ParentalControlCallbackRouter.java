/*
 * Serves as both a result callback and an insets listener for several parental-control fragments;
 * onResult dispatches a Boolean result by index, while onApply always forwards to
 * ConfigureRestrictionFragment regardless of index.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

import androidx.fragment.app.Fragment;

import insets.AdTimerCoroutine;
import insets.InsetsListener;
import result.ResultCallback;

public final class ParentalControlCallbackRouter implements ResultCallback, InsetsListener {

    public final int index;

    public final Fragment fragment;

    public ParentalControlCallbackRouter(Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object obj) {
        // Index 0 goes to the child voice enrollment fragment and 2 to the parent one; the default
        // goes to WhoUsingTheAppFragment, and in each case the held fragment must be of that type
        // or the cast throws.
        switch (this.index) {
            case 0:
                ChildVoiceEnrollmentFragment.onResult((ChildVoiceEnrollmentFragment) this.fragment, (Boolean) obj);
                break;
            case 2:
                ParentVoiceEnrollmentFragment.onResult((ParentVoiceEnrollmentFragment) this.fragment, (Boolean) obj);
                break;
            default:
                WhoUsingTheAppFragment.onResult((WhoUsingTheAppFragment) this.fragment, (Boolean) obj);
                break;
        }
    }

    @Override
    public AdTimerCoroutine onApply(View view, AdTimerCoroutine adTimerCoroutine) {
        // Because the index is ignored here, an instance used as an insets listener must hold a
        // ConfigureRestrictionFragment, and the returned AdTimerCoroutine comes straight from
        // applyInsets.
        return ConfigureRestrictionFragment.applyInsets((ConfigureRestrictionFragment) this.fragment, view, adTimerCoroutine);
    }
}
