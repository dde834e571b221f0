/*
 * Binds a layout made of an instruction text, the app RecyclerView and a loading spinner. The
 * public constructor maps the views by the index table, and the private one hands two of them to
 * the base and marks the binding dirty. executeBindings only clears that mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.vgep.R;

import v2.DataBindingBase;

public final class AppsLoadingBinding extends AppListBinding {
    /**
     * Each value is the view's slot in the array that mapBindings returns. Slot 0, absent from the
     * table, is read as the root, hence the count of 5.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.bypass_instructions_text, 1);
        viewIndexes.put(R.id.recyclerView, 2);
        viewIndexes.put(R.id.loading_progress_layout_apps, 3);
        viewIndexes.put(R.id.spin_kit_loader_apps, 4);
    }

    public AppsLoadingBinding(View root) {
        this(root, DataBindingBase.mapBindings(root, 5, viewIndexes));
    }

    private AppsLoadingBinding(View root, Object[] bindings) {
        super(root, (ConstraintLayout) bindings[3], (RecyclerView) bindings[2]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true until executeBindings resets
            // it to 0.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
