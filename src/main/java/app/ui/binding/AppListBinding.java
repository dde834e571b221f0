/*
 * Abstract data-binding base for an app-list screen that keeps a layout and a RecyclerView handed
 * in by subclasses such as AppsLoadingBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import v2.DataBindingBase;

public abstract class AppListBinding extends DataBindingBase {
    public static final int NO_FLAGS;
    /**
     * AppsLoadingBinding fills this with loading_progress_layout_apps, not with the screen root.
     */
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;

    static {
        NO_FLAGS = 0;
    }

    public AppListBinding(View view, ConstraintLayout rootLayout, RecyclerView recyclerView) {
        super(view, 0, null);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }
}
