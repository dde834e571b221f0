/*
 * Routes a click from any app logs button to one of six static handlers on DevModeAppLogsFragment,
 * passing the fragment and view through, with the handler chosen by the action code fixed at
 * construction.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.view.View;

/** Action-encoded click listener for the app logs buttons. */
public final class AppLogsClickListener implements View.OnClickListener {
    public final DevModeAppLogsFragment fragment;
    /**
     * Handler selector: 0 export, 1 print logcat, 2 max lines, 3 scroll to top, 4 clear rolling;
     * any other value clears all.
     */
    public final int action;

    public AppLogsClickListener(DevModeAppLogsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DevModeAppLogsFragment.onExportClick(fragment, view);
                break;
            case 1:
                DevModeAppLogsFragment.onPrintLogcatClick(fragment, view);
                break;
            case 2:
                DevModeAppLogsFragment.onMaxLinesClick(fragment, view);
                break;
            case 3:
                DevModeAppLogsFragment.onScrollToTopClick(fragment, view);
                break;
            case 4:
                DevModeAppLogsFragment.onClearRollingClick(fragment, view);
                break;
            // Any code outside 0 to 4, negatives included, lands here, so action 7 also calls the
            // clear-all handler.
            default:
                DevModeAppLogsFragment.onClearAllClick(fragment, view);
                break;
        }
    }
}
