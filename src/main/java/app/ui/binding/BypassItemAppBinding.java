/*
 * Binds one app row of the bypass list. The inflated row is scanned once for its switch, title and
 * subtitle, which are passed to SwitchItemBinding. Later, executeBindings copies the inherited
 * model's app name and package name into the two texts. dirtyFlags and boundModel together let
 * hasPendingBindings decide whether a binding pass is still owed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.mirera.vgep.R;

import v2.DataBindingBase;

/**
 * Binding of an app-bypass row (bypass_item_app): the app's label as title, its package as
 * subtitle, and the bypass switch.
 */
public final class BypassItemAppBinding extends SwitchItemBinding {
    /**
     * Maps each row view ID to the array slot the constructor reads: slots 1 to 3 become the
     * switch, the title and the subtitle.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.switch_bypass_app, 1);
        viewIndexes.put(R.id.tv_bypass_app_name, 2);
        viewIndexes.put(R.id.tv_bypass_app_package, 3);
    }

    /**
     * Starts at -1, which is non-zero, so a fresh row reports pending bindings until its first
     * executeBindings.
     */
    private long dirtyFlags = -1L;
    /** The model the row last showed; a new model means a pass is due. */
    private app.adapters.AppInfo boundModel;

    public BypassItemAppBinding(View root) {
        this(root, DataBindingBase.mapBindings(root, 4, viewIndexes));
    }

    private BypassItemAppBinding(View root, Object[] bindings) {
        super(root, (SwitchCompat) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        requestRebind();
    }

    public static BypassItemAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bypass_item_app, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new BypassItemAppBinding(root);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        boundModel = model;
        // A null model clears the flags but leaves the texts as they were.
        if (model != null) {
            titleText.setText(model.getAppName());
            subtitleText.setText(model.getPackageName());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The models are compared by reference, so swapping in another object counts as
            // pending, but edits inside the same object do not.
            return dirtyFlags != 0 || model != boundModel;
        }
    }
}
