/*
 * Sends clicks from the socket session logs screen to DevModeSocketSessionLogsFragment by action
 * code: 0 goes to the clear handler, any other code to scroll-to-bottom.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.view.View;

/** Action-encoded click listener for socket session log buttons. */
public final class SocketSessionLogsClickListener implements View.OnClickListener {
    public final DevModeSocketSessionLogsFragment fragment;
    public final int action;

    public SocketSessionLogsClickListener(DevModeSocketSessionLogsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DevModeSocketSessionLogsFragment.onClearClick(fragment, view);
                break;
            // Every code except 0 scrolls to the bottom, so action 1 and action 9 behave the same.
            default:
                DevModeSocketSessionLogsFragment.onScrollToBottomClick(fragment, view);
                break;
        }
    }
}
