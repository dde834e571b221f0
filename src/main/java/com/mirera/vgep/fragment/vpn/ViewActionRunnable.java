/*
 * Wraps a View and an action code so one of two view operations can run later as a Runnable.
 */
package com.mirera.vgep.fragment.vpn;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

// Runs one of several actions on a view, chosen by actionId.
public final class ViewActionRunnable implements Runnable {
    public final int actionId;
    public final View view;

    public ViewActionRunnable(View view, int actionId) {
        this.actionId = actionId;
        this.view = view;
    }

    @Override
    public final void run() {
        int action = this.actionId;
        View view = this.view;
        switch (action) {
            // Id 2 hides the view with visibility 8, View.GONE. Any other id asks the input method
            // to show the keyboard for the view with flag 1, SHOW_IMPLICIT.
            case 2:
                view.setVisibility(8);
                return;
            default:
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
        }
    }
}
