/*
 * Row binding with a multi-select container and a title. executeBindings snapshots the dirty bits
 * under the lock, clears them, and touches the title only when bit 3 or bit 4 was set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.mirera.vgep.widget.MultiselectableRelativeLayout;
import com.bumptech.glide.c_2;

import v2.DataBindingBase;

public final class SelectableItemBinding extends DataBindingBase {
    public long dirtyBits;

    public final MultiselectableRelativeLayout multiselectRow;

    public final TextView titleText;

    public SelectableItemBinding(
            View view,
            MultiselectableRelativeLayout multiselectRow,
            TextView titleText
    ) {
        super(view, 2, null);
        this.multiselectRow = multiselectRow;
        this.titleText = titleText;

    }

    @Override
    public final void executeBindings() {
        long dirty_bits;
        synchronized (this) {
            dirty_bits = dirtyBits;
            dirtyBits = 0;
        }
        // 0x18 covers bits 3 and 4. For example, dirtyBits 0x08 gives 0x08 and the call runs,
        // while 0x04 gives 0 and the call is skipped.
        if ((dirty_bits & 0x18L) != 0) {
            c_2.s(titleText,null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyBits != 0) {
                return true;
            }
        }
        return false;
    }
}
