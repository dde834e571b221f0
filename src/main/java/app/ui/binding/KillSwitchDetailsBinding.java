/*
 * Binds the kill-switch details page: a title bar, a list of steps and an open-settings button.
 * The public constructor maps the 19 listed views plus the root into a 20-slot array. The private
 * constructor passes three of them to the base and flags a pending rebind, and executeBindings
 * merely clears that flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

import v2.DataBindingBase;

public final class KillSwitchDetailsBinding extends KillSwitchBinding {

    /**
     * Each value is the view's slot in the mapped array, and slot 0 holds the root. Adding an id
     * here therefore needs the count passed to mapBindings raised to match.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.cl_kill_switch_details_title_bar, 1);
        viewIndexes.put(R.id.iv_back, 2);
        viewIndexes.put(R.id.tv_kill_switch_title, 3);
        viewIndexes.put(R.id.subscription_button, 4);
        viewIndexes.put(R.id.guideline_start, 5);
        viewIndexes.put(R.id.guideline_center_horizontal, 6);
        viewIndexes.put(R.id.guideline_end, 7);
        viewIndexes.put(R.id.iv_kill_switch_icon, 8);
        viewIndexes.put(R.id.tv_follow_these_steps, 9);
        viewIndexes.put(R.id.ll_container, 10);
        viewIndexes.put(R.id.tv_bullet_point_1, 11);
        viewIndexes.put(R.id.tv_connect_to_vpn_express, 12);
        viewIndexes.put(R.id.tv_bullet_point_2, 13);
        viewIndexes.put(R.id.tv_go_to_android, 14);
        viewIndexes.put(R.id.tv_bullet_point_3, 15);
        viewIndexes.put(R.id.tv_find_vpn_express, 16);
        viewIndexes.put(R.id.tv_bullet_point_4, 17);
        viewIndexes.put(R.id.tv_server_text, 18);
        viewIndexes.put(R.id.btn_open_settings, 19);
    }

    public long pendingBits = -1L;

    public KillSwitchDetailsBinding(View view) {
        this(view, DataBindingBase.mapBindings(view, 20, viewIndexes));
    }

    private KillSwitchDetailsBinding(View view, Object[] bindings) {
        // Slots 19, 2 and 4 hold btn_open_settings, iv_back and subscription_button. Each cast
        // must match the widget class in the layout, or construction fails with
        // ClassCastException.
        super(
                view,
                (Button) bindings[19],
                (ImageFilterView) bindings[2],
                (ImageView) bindings[4]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Non-zero, so hasPendingBindings answers true from construction until executeBindings
            // sets it to 0.
            pendingBits = 1L;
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
