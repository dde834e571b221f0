/*
 * Routes the save, cancel, add and back buttons of the restriction configuration screen to static
 * handlers on ConfigureRestrictionFragment, with the held fragment and the clicked view as
 * arguments.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class RestrictionFragmentClickListener implements View.OnClickListener {

    public final int index;

    public final ConfigureRestrictionFragment fragment;

    public RestrictionFragmentClickListener(ConfigureRestrictionFragment configureRestrictionFragment, int index) {
        this.index = index;
        this.fragment = configureRestrictionFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 2 are save, cancel and add; any other value, such as 3 or 9, falls through
        // to back.
        switch (this.index) {
            case 0:
                ConfigureRestrictionFragment.onSaveClick(this.fragment, view);
                return;
            case 1:
                ConfigureRestrictionFragment.onCancelClick(this.fragment, view);
                return;
            case 2:
                ConfigureRestrictionFragment.onAddClick(this.fragment, view);
                return;
            default:
                ConfigureRestrictionFragment.onBackClick(this.fragment, view);
                return;
        }
    }
}
