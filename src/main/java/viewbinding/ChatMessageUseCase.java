/*
 * Looks up every view of the log screen's layout once, in the constructor, and exposes each as a
 * final field. The static inflate and bind are the only ways to build it, and getRoot hands back
 * the FrameLayout root. Callers keep one instance per inflated view and reach the views through
 * its fields rather than looking them up again.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirera.vgep.R;

/**
 * View binding of fragment_dev_mode_app_logs: search field, level and saved chips, the log actions,
 * the log list with its count and empty text, and the scroll button.
 */
public final class ChatMessageUseCase implements ViewBinding {
  /**
   * The layout's root must be a FrameLayout; bind casts to it and throws ClassCastException
   * otherwise.
   */
  private final FrameLayout rootView;
  /**
   * Each field is looked up by id under the root. findViewById returns null for an id missing from
   * the layout, and that field then stays null.
   */
  public final EditText searchEditText;
  public final ChipGroup levelChipGroup;
  /**
   * The chips are separate fields, so callers can read or set each one's checked state directly.
   */
  public final Chip chipVerbose;
  public final Chip chipDebug;
  public final Chip chipInfo;
  public final Chip chipWarn;
  public final Chip chipError;
  public final Chip chipSaved;
  public final Button clearAllButton;
  public final Button clearRollingButton;
  public final Button exportButton;
  public final Button printLogcatButton;
  public final Button maxLinesButton;
  public final TextView logCount;
  public final RecyclerView recyclerView;
  public final TextView emptyState;
  public final FloatingActionButton fabScrollBottom;

  /**
   * Private, so instances come only from inflate or bind.
   */
  private ChatMessageUseCase(FrameLayout rootView) {
    this.rootView = rootView;
    this.searchEditText = rootView.findViewById(R.id.search_edit_text);
    this.levelChipGroup = rootView.findViewById(R.id.level_chip_group);
    this.chipVerbose = rootView.findViewById(R.id.chip_verbose);
    this.chipDebug = rootView.findViewById(R.id.chip_debug);
    this.chipInfo = rootView.findViewById(R.id.chip_info);
    this.chipWarn = rootView.findViewById(R.id.chip_warn);
    this.chipError = rootView.findViewById(R.id.chip_error);
    this.chipSaved = rootView.findViewById(R.id.chip_saved);
    this.clearAllButton = rootView.findViewById(R.id.clear_all_button);
    this.clearRollingButton = rootView.findViewById(R.id.clear_rolling_button);
    this.exportButton = rootView.findViewById(R.id.export_button);
    this.printLogcatButton = rootView.findViewById(R.id.print_logcat_button);
    this.maxLinesButton = rootView.findViewById(R.id.max_lines_button);
    this.logCount = rootView.findViewById(R.id.log_count);
    this.recyclerView = rootView.findViewById(R.id.recycler_view);
    this.emptyState = rootView.findViewById(R.id.empty_state);
    this.fabScrollBottom = rootView.findViewById(R.id.fab_scroll_bottom);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ChatMessageUseCase inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's layout parameters and returns
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_dev_mode_app_logs, parent, false);
    // Attaching by hand keeps the returned root as the inflated view. parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the lookups, and callers that inflated the view themselves can call it too.
    return bind(root);
  }

  public static ChatMessageUseCase bind(View rootView) {
    // Each call builds a new binding and repeats every lookup, so callers keep one binding per
    // view.
    return new ChatMessageUseCase((FrameLayout) rootView);
  }
}
