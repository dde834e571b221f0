/*
 * Passes a view, an int and an object straight to BaseBinding, giving subclasses that
 * three-argument constructor.
 */
package app.ui.binding;

import android.view.View;

import v2.BaseBinding;

public abstract class AbstractViewBinding extends BaseBinding {

    public AbstractViewBinding(View view, int i, Object obj) {
        super(view, i, obj);
    }
}
