/*
 * Hides the given floating action button when run, through the static hideFab of one of two
 * fragments: action 0 picks DevModeAppLogsFragment.
 */
package com.mirera.vgep.fragment.dev.tabs;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Hides the floating action button of one of the logs fragments. */
public final class LogsFabRunnable implements Runnable {
    public final FloatingActionButton btn;
    public final int action;

    public LogsFabRunnable(FloatingActionButton btn, int action) {
        this.btn = btn;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                DevModeAppLogsFragment.hideFab(btn);
                break;
            // Any code but 0, for example 1, uses DevModeSocketSessionLogsFragment's hideFab
            // instead.
            default:
                DevModeSocketSessionLogsFragment.hideFab(btn);
                break;
        }
    }
}
