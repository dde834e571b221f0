/*
 * Sends a click from the firestore tab's buttons to DevModeFirestoreFragment: action 0 goes to the
 * clear-logs handler, and any other code goes to the test-log generator.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.view.View;

/** Action-encoded click listener for the firestore button bar. */
public final class FirestoreClickListener implements View.OnClickListener {
    public final DevModeFirestoreFragment fragment;
    public final int action;

    public FirestoreClickListener(DevModeFirestoreFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DevModeFirestoreFragment.onClearLogsClick(fragment, view);
                break;
            // Any code but 0, for example 1, generates test logs.
            default:
                DevModeFirestoreFragment.onGenerateTestLogsClick(fragment, view);
                break;
        }
    }
}
