/*
 * Concrete binding for the domain row. The view fields come from AbstractDomainBinding, and this
 * class only tracks dirty flags under its own lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.vgep.R;

public final class DomainBindingImpl extends AbstractDomainBinding {

    /**
     * The domain name text maps to 1 and the remove image maps to 2.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Zero after construction and after executeBindings; any nonzero value makes
     * hasPendingBindings true.
     */
    public long dirtyFlags;

    public DomainBindingImpl(View view, ImageView imageView, TextView textView) {
        super(view, imageView, textView);
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tvDomainName, 1);
        sViewsWithIds.put(R.id.ivRemoveDomain, 2);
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
