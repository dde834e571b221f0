/*
 * Wraps the developer-mode layout holding the config-interval, ads-time and server-list switches,
 * the quota reset button, and the device ID with its copy button. inflate builds the tree and
 * passes it to bind, which casts the root to LinearLayout; the constructor then looks up each view
 * once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of fragment_dev_mode_update_ads_time: the dev config-interval, ads-time and server-list switches, quota reset, and the device id with its copy button.
 */
public final class DevModeUpdateAdsTimeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final SwitchCompat configIntervalSwitch;
  public final SwitchCompat adsTimeSwitch;
  public final SwitchCompat serverListSwitch;
  public final Button btnResetQuota;
  public final TextView deviceIdValue;
  public final Button btnCopyDeviceId;

  private DevModeUpdateAdsTimeBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Lookups are not checked, so a view absent from the layout leaves its field null instead of
    // failing here.
    this.configIntervalSwitch = rootView.findViewById(R.id.config_interval_switch);
    this.adsTimeSwitch = rootView.findViewById(R.id.ads_time_switch);
    this.serverListSwitch = rootView.findViewById(R.id.server_list_switch);
    this.btnResetQuota = rootView.findViewById(R.id.btn_reset_quota);
    this.deviceIdValue = rootView.findViewById(R.id.device_id_value);
    this.btnCopyDeviceId = rootView.findViewById(R.id.btn_copy_device_id);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DevModeUpdateAdsTimeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params for that
    // parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.fragment_dev_mode_update_ads_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DevModeUpdateAdsTimeBinding bind(View rootView) {
    return new DevModeUpdateAdsTimeBinding((LinearLayout) rootView);
  }
}
