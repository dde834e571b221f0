/*
 * Concrete binding for the bypassed-domain row, keeping only a lock-guarded dirty-flag word and
 * doing no view updates.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.vgep.R;

public final class BypassedDomainBindingImpl extends AbstractBypassedDomainBinding {

    /**
     * Maps three layout view ids to indices 1 to 3.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at 0 because the constructor leaves it alone, so a new instance reports no pending
     * bindings.
     */
    public long dirtyFlags;

    public BypassedDomainBindingImpl(View view, ImageView imageView, TextView textView) {
        super(view, imageView, textView);
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ivTickIcon, 1);
        sViewsWithIds.put(R.id.tvBypassedDomainName, 2);
        sViewsWithIds.put(R.id.ivRemoveIcon, 3);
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
