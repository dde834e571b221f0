/*
 * Concrete binding for the bypassed-app row. It performs no view updates and keeps only a
 * dirty-flag word guarded by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.vgep.R;

public final class BypassedAppBindingImpl extends AbstractBypassedAppBinding {

    /**
     * Maps each of six layout view ids to an index from 1 to 6; no id maps to 0.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * The constructor never sets this, so it starts at 0 and hasPendingBindings stays false until
     * something sets a bit.
     */
    public long dirtyFlags;

    public BypassedAppBindingImpl(View view, FrameLayout frameLayout, ImageView imageView, ImageView imageView2, TextView textView) {
        super(view, frameLayout, imageView, imageView2, textView);
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.flIconBg, 1);
        sViewsWithIds.put(R.id.ivBypassedAppIcon, 2);
        sViewsWithIds.put(R.id.tvBypassedAppName, 3);
        sViewsWithIds.put(R.id.bypassBadgeContainer, 4);
        sViewsWithIds.put(R.id.tvBypassedAppCategory, 5);
        sViewsWithIds.put(R.id.ivRemoveIcon, 6);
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
