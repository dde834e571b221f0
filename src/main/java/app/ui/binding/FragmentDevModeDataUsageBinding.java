/*
 * Wraps the developer data-usage screen: a NestedScrollView holding a loading bar, an error text
 * and three cards. The current-session card shows status, upload, download, total and connection
 * count, plus a connection list and an empty-list text. The last-session card shows the same
 * figures with a duration. The averages card shows the same averages and the session total. bind
 * casts the root, and the constructor finds all twenty-four children by ID once, none checked.
 * inflate builds the layout and routes through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.mirera.vgep.R;

/**
 * View binding of fragment_dev_mode_data_usage: current and last session cards with their connection lists, and the session averages.
 */
public final class FragmentDevModeDataUsageBinding implements ViewBinding {
  private final NestedScrollView rootView;
  public final ProgressBar pbLoading;
  public final TextView tvErrorMessage;
  public final LinearLayout cardCurrentSession;
  public final TextView tvCurrentSessionStatus;
  public final TextView tvCurrentUploadValue;
  public final TextView tvCurrentDownloadValue;
  public final TextView tvCurrentTotalValue;
  public final TextView tvCurrentConnectionsValue;
  public final TextView tvCurrentNoConnections;
  public final RecyclerView rvCurrentConnections;
  public final LinearLayout cardLastSession;
  public final TextView tvLastSessionDuration;
  public final TextView tvLastUploadValue;
  public final TextView tvLastDownloadValue;
  public final TextView tvLastTotalValue;
  public final TextView tvLastConnectionsValue;
  public final TextView tvLastNoConnections;
  public final RecyclerView rvLastConnections;
  public final LinearLayout cardSessionAverages;
  public final TextView tvTotalSessions;
  public final TextView tvAvgUploadValue;
  public final TextView tvAvgDownloadValue;
  public final TextView tvAvgTotalValue;
  public final TextView tvAvgConnectionsValue;

  private FragmentDevModeDataUsageBinding(NestedScrollView rootView) {
    this.rootView = rootView;
    // Each lookup searches the whole tree under root, so IDs must be unique in the layout; with a
    // duplicate, whichever match the search reaches first is bound.
    this.pbLoading = rootView.findViewById(R.id.pb_loading);
    this.tvErrorMessage = rootView.findViewById(R.id.tv_error_message);
    this.cardCurrentSession = rootView.findViewById(R.id.card_current_session);
    this.tvCurrentSessionStatus = rootView.findViewById(R.id.tv_current_session_status);
    this.tvCurrentUploadValue = rootView.findViewById(R.id.tv_current_upload_value);
    this.tvCurrentDownloadValue = rootView.findViewById(R.id.tv_current_download_value);
    this.tvCurrentTotalValue = rootView.findViewById(R.id.tv_current_total_value);
    this.tvCurrentConnectionsValue = rootView.findViewById(R.id.tv_current_connections_value);
    this.tvCurrentNoConnections = rootView.findViewById(R.id.tv_current_no_connections);
    this.rvCurrentConnections = rootView.findViewById(R.id.rv_current_connections);
    // The last-session group mirrors the current-session group, with a duration text where that
    // group has a status text.
    this.cardLastSession = rootView.findViewById(R.id.card_last_session);
    this.tvLastSessionDuration = rootView.findViewById(R.id.tv_last_session_duration);
    this.tvLastUploadValue = rootView.findViewById(R.id.tv_last_upload_value);
    this.tvLastDownloadValue = rootView.findViewById(R.id.tv_last_download_value);
    this.tvLastTotalValue = rootView.findViewById(R.id.tv_last_total_value);
    this.tvLastConnectionsValue = rootView.findViewById(R.id.tv_last_connections_value);
    this.tvLastNoConnections = rootView.findViewById(R.id.tv_last_no_connections);
    this.rvLastConnections = rootView.findViewById(R.id.rv_last_connections);
    // The averages card has no connection list, only the four average values and the session
    // count.
    this.cardSessionAverages = rootView.findViewById(R.id.card_session_averages);
    this.tvTotalSessions = rootView.findViewById(R.id.tv_total_sessions);
    this.tvAvgUploadValue = rootView.findViewById(R.id.tv_avg_upload_value);
    this.tvAvgDownloadValue = rootView.findViewById(R.id.tv_avg_download_value);
    this.tvAvgTotalValue = rootView.findViewById(R.id.tv_avg_total_value);
    this.tvAvgConnectionsValue = rootView.findViewById(R.id.tv_avg_connections_value);
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentDevModeDataUsageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root parent-specific layout
    // params. Attaching is done below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_dev_mode_data_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDevModeDataUsageBinding bind(View rootView) {
    // Throws ClassCastException if the layout's root is not a NestedScrollView; the child lookups
    // themselves cannot fail.
    return new FragmentDevModeDataUsageBinding((NestedScrollView) rootView);
  }
}
