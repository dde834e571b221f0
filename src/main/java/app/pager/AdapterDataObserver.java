/*
 * Forwards adapter data-set events to one of three owners held as an untyped target, with the
 * integer kind choosing the cast, so a target that does not match its kind throws
 * ClassCastException on the first event. A ViewPager or TabLayout gets the same call on both
 * change and invalidation. A DropdownDialog refreshes its items on change and is dismissed on
 * invalidation.
 */
package app.pager;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import popup.DropdownDialog;

public final class AdapterDataObserver extends DataSetObserver {
    // kind 0 observes a ViewPager, 1 a TabLayout, anything else a DropdownDialog
    public AdapterDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged() {
        switch (kind) {
            case 0 -> ((ViewPager) target).e();
            case 1 -> ((TabLayout) target).h();
            default -> {
                DropdownDialog dialog = (DropdownDialog) target;
                // The refresh happens only while the popup is showing; a hidden dialog ignores the
                // change.
                if (dialog.popup.isShowing()) dialog.refreshItems();
            }
        }
    }

    @Override
    public void onInvalidated() {
        switch (kind) {
            case 0 -> ((ViewPager) target).e();
            case 1 -> ((TabLayout) target).h();
            default -> ((DropdownDialog) target).dismiss();
        }
    }

    public final Object target;
    public final int kind;
}
