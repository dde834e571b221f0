/*
 * Maps each notification-tab button to a forwarding handler on DevModeNotificationFragment by the
 * action code given at construction, so one listener class serves all six buttons, with the
 * fragment and clicked view passed along.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.view.View;

/**
 * Action-encoded click listener that forwards to
 * {@link DevModeNotificationFragment}'s static handler.
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final DevModeNotificationFragment fragment;
    public final int action;

    public NotificationClickListener(DevModeNotificationFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // 0 refresh remote config, 1 cancel notifications, 2 idle session, 3 disconnection, 4
        // daily reminder; any other code, such as 5 or -1, weekly inactivity.
        switch (action) {
            case 0:
                DevModeNotificationFragment.forwardRefreshRemoteConfigClick(fragment, view);
                break;
            case 1:
                DevModeNotificationFragment.forwardCancelNotificationsClick(fragment, view);
                break;
            case 2:
                DevModeNotificationFragment.forwardIdleSessionClick(fragment, view);
                break;
            case 3:
                DevModeNotificationFragment.forwardDisconnectionClick(fragment, view);
                break;
            case 4:
                DevModeNotificationFragment.forwardDailyReminderClick(fragment, view);
                break;
            default:
                DevModeNotificationFragment.forwardWeeklyInactivityClick(fragment, view);
                break;
        }
    }
}
