/*
 * Passes a dialog click, with the dialog and pressed button index unchanged, to one of two
 * DevModeAppLogsFragment static handlers chosen by the action code.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.content.DialogInterface;

/**
 * Action-encoded {@link DialogInterface.OnClickListener}
 * that forwards dialog confirmation clicks to the target fragment
 * static handler.
 */
public final class AppLogsDialogClickListener implements DialogInterface.OnClickListener {
    public final DevModeAppLogsFragment fragment;
    public final int action;

    public AppLogsDialogClickListener(DevModeAppLogsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                DevModeAppLogsFragment.onClearRollingConfirmed(fragment, dialog, which);
                break;
            // Every code but 0, for example 1 or -1, runs the clear-all confirmation rather than
            // clear-rolling.
            default:
                DevModeAppLogsFragment.onClearAllConfirmed(fragment, dialog, which);
                break;
        }
    }
}
