/*
 * Binds the language settings page. Six views, including a top bar, a back image and the language
 * list, are mapped into a seven-slot array, yet no field keeps them. The class only prepares the
 * root and tracks whether a rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

import v2.DataBindingBase;

public final class LanguageSettingsBinding extends AbstractViewBinding {

    /**
     * Each value is a mapped-array slot; slots 1 to 6 here, plus the root in slot 0, make the 7
     * passed to mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.cl_language_settings_top_app_bar, 1);
        viewIndexes.put(R.id.iv_language_setting_back, 2);
        viewIndexes.put(R.id.tv_language_setting_top_app_bar_text, 3);
        viewIndexes.put(R.id.rv_language_settings_list, 4);
        viewIndexes.put(R.id.guideline_left_language_setting, 5);
        viewIndexes.put(R.id.guideline_right_language_setting, 6);
    }

    public long pendingBits = -1L;

    public LanguageSettingsBinding(View view) {
        this(view, DataBindingBase.mapBindings(view, 7, viewIndexes));
    }

    private LanguageSettingsBinding(View view, Object[] bindings) {
        super(
                view,
                0,
                null
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Starts non-zero so hasPendingBindings is true until the first executeBindings resets
            // it.
            pendingBits = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            pendingBits = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingBits != 0) {
                return true;
            }
        }
        return false;
    }
}
