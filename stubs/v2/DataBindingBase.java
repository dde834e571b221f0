// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime, not served): the
// members the project's binding classes call.
package v2;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/**
 * Hand-written base of the project's data-binding classes (the data-binding runtime is not on the
 * class path): holds the root, finds the mapped views by id and runs a binding pass on request.
 */
public abstract class DataBindingBase implements ViewBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected DataBindingBase(View root, int localFieldCount, Object bindingComponent) {
        this.root = root;
    }

    /** Slot 0 holds the root; each descendant whose id is in [indexes] goes to its slot. */
    public static Object[] mapBindings(View root, int count, SparseIntArray indexes) {
        Object[] bindings = new Object[count];
        bindings[0] = root;
        collect(root, bindings, indexes);
        return bindings;
    }

    private static void collect(View view, Object[] bindings, SparseIntArray indexes) {
        int slot = indexes.indexOfKey(view.getId()) >= 0 ? indexes.get(view.getId()) : -1;
        if (slot > 0 && slot < bindings.length && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), bindings, indexes);
            }
        }
    }

    protected void setRootTag(View view) {
        // Uses the view's plain tag, replacing any it had; ViewDataBinding uses a dedicated tag
        // id.
        view.setTag(this);
    }

    protected void requestRebind() {
        // Runs the binding pass at once on the calling thread; ViewDataBinding schedules it for
        // the next frame.
        executePendingBindings();
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    @Override
    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }
}
