/*
 * Binds a domain list row: the domain text, plus edit and delete buttons that each sit inside a
 * container. Views are mapped into a six-slot array, and the label and both containers go to the
 * base. The binding stays marked as pending until executeBindings runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

import v2.DataBindingBase;

public final class DomainListBinding extends DomainFrameBinding {
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.tv_domain, 1);
        viewIndexes.put(R.id.btn_edit_domain_container, 2);
        viewIndexes.put(R.id.btn_edit_domain, 3);
        viewIndexes.put(R.id.btn_delete_domain_container, 4);
        viewIndexes.put(R.id.btn_delete_domain, 5);
    }
    public long mDirtyFlags = -1L;

    public DomainListBinding(View root) {
        this(root, DataBindingBase.mapBindings(root, 6, viewIndexes));
    }

    private DomainListBinding(View root, Object[] bindings) {
        // Slot 4 is the delete container and slot 2 the edit container, so start is delete and end
        // is edit. The buttons in slots 3 and 5 are not kept.
        super(
                root,
                (FrameLayout) bindings[4],
                (FrameLayout) bindings[2],
                (TextView) bindings[1]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 1;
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
