/*
 * Binding for a statistics screen whose root is a ScrollView. The public constructor has
 * BaseBinding.mapBindings collect the layout's views. The private constructor then tags the root
 * and schedules a rebind, and executeBindings only clears the dirty flags. None of the fifteen
 * mapped text views is kept in a field.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.mirera.vgep.R;

import v2.BaseBinding;

public final class SessionStatsBindingImpl extends AbstractViewBinding {

    /**
     * Indices 1 to 15, one per count, duration, data or connection text view; slot 0 of the mapped
     * array holds the root ScrollView.
     */
    public static final SparseIntArray sViewsWithIds;

    public long dirtyFlags;

    public SessionStatsBindingImpl(View decorView) {
        // 16 is the array size: the 15 mapped ids plus the root at slot 0.
        this(decorView, BaseBinding.mapBindings(decorView, 16, sViewsWithIds));
    }

    private SessionStatsBindingImpl(View decorView, Object[] objArr) {
        super(decorView, 0, null);
        this.dirtyFlags = -1L;
        ((ScrollView) objArr[0]).setTag(null);
        setRootTag(decorView);
        // Setting 1 under the lock before requestRebind makes hasPendingBindings true until
        // executeBindings resets the flags to 0.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tvAppSessionCount, 1);
        sViewsWithIds.put(R.id.tvAppSessionDuration, 2);
        sViewsWithIds.put(R.id.tvAppSessionAvgDuration, 3);
        sViewsWithIds.put(R.id.tvHomeSessionCount, 4);
        sViewsWithIds.put(R.id.tvHomeSessionDuration, 5);
        sViewsWithIds.put(R.id.tvHomeSessionAvgDuration, 6);
        sViewsWithIds.put(R.id.tvVpnSessionCount, 7);
        sViewsWithIds.put(R.id.tvVpnSessionDuration, 8);
        sViewsWithIds.put(R.id.tvVpnSessionAvgDuration, 9);
        sViewsWithIds.put(R.id.tvVpnDataUp, 10);
        sViewsWithIds.put(R.id.tvVpnDataDown, 11);
        sViewsWithIds.put(R.id.tvGlobalConnections, 12);
        sViewsWithIds.put(R.id.tvStreamConnections, 13);
        sViewsWithIds.put(R.id.tvGameConnections, 14);
        sViewsWithIds.put(R.id.tvTorConnections, 15);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
}
