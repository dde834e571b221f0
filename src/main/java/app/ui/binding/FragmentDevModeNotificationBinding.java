/*
 * Wraps the developer notification screen. It holds buttons for idle-session, disconnection,
 * daily-reminder and weekly-inactivity notifications, one for cancelling notifications, one for
 * refreshing the remote config, and a text for the configuration details. It offers only bind, so
 * the caller inflates the layout itself and passes the root, which must be a ScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of fragment_dev_mode_notification: the test-notification buttons and the loaded
 * notification configuration.
 */
public final class FragmentDevModeNotificationBinding implements ViewBinding {
  private final ScrollView rootView;
  public final Button btnNotifyIdleSession;
  public final Button btnNotifyDisconnection;
  public final Button btnNotifyDailyReminder;
  public final Button btnNotifyWeeklyInactivity;
  public final Button btnCancelNotifications;
  public final Button btnRefreshRemoteConfig;
  public final TextView tvConfigurationDetails;

  private FragmentDevModeNotificationBinding(ScrollView rootView) {
    this.rootView = rootView;
    // The lookups are unchecked: a missing ID leaves its field null, and the error appears only
    // when that field is used.
    this.btnNotifyIdleSession = rootView.findViewById(R.id.btn_notify_idle_session);
    this.btnNotifyDisconnection = rootView.findViewById(R.id.btn_notify_disconnection);
    this.btnNotifyDailyReminder = rootView.findViewById(R.id.btn_notify_daily_reminder);
    this.btnNotifyWeeklyInactivity = rootView.findViewById(R.id.btn_notify_weekly_inactivity);
    this.btnCancelNotifications = rootView.findViewById(R.id.btn_cancel_notifications);
    this.btnRefreshRemoteConfig = rootView.findViewById(R.id.btn_refresh_remote_config);
    this.tvConfigurationDetails = rootView.findViewById(R.id.tv_configuration_details);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentDevModeNotificationBinding bind(View rootView) {
    return new FragmentDevModeNotificationBinding((ScrollView) rootView);
  }
}
