/*
 * Holds views already found by the caller. It does no inflation or lookup, so each field is
 * exactly what was passed in, null included.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of fragment_dev_mode_socket_session_logs, built by the socket-logs tab from the
 * views it looks up: filter spinner, clear button, log list, empty text and scroll button.
 */
public final class CollectorBlock implements ViewBinding {
  private final LinearLayout rootView;
  public final Button buttonClearLogs;
  public final FloatingActionButton fabScroll;
  public final RecyclerView recyclerViewLogs;
  public final Spinner spinnerFilter;
  public final TextView textViewEmptyState;

  public CollectorBlock(LinearLayout rootView, Button buttonClearLogs, FloatingActionButton fabScroll,
      RecyclerView recyclerViewLogs, Spinner spinnerFilter, TextView textViewEmptyState) {
    this.rootView = rootView;
    this.buttonClearLogs = buttonClearLogs;
    this.fabScroll = fabScroll;
    this.recyclerViewLogs = recyclerViewLogs;
    this.spinnerFilter = spinnerFilter;
    this.textViewEmptyState = textViewEmptyState;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
