/*
 * Click listener that carries one extra argument alongside its fragment, so a single class can
 * handle per-item clicks on the restriction and dashboard screens, such as a bypassed app, a child
 * profile or a name.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

import androidx.fragment.app.Fragment;

import vpn.entity.ChildProfileEntity;

public final class ParentalControlClickRouter implements View.OnClickListener {

    public final int index;

    public final Fragment fragment;

    /**
     * Its expected type depends on index: the BypassedAppUiModel nested in the matching fragment
     * class for 0 and 1, a String for 2 and the default, and a ChildProfileEntity for 3.
     */
    public final Object argument;

    public ParentalControlClickRouter(int index, Fragment fragment, Object argument) {
        this.index = index;
        this.fragment = fragment;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // Both fragment and argument are cast per case, so for index 3 the fragment must be a
        // ParentalControlDashboardFragment and the argument a ChildProfileEntity, or the click
        // throws ClassCastException.
        switch (this.index) {
            case 0:
                ConfigureRestrictionFragment.onBypassedAppClick((ConfigureRestrictionFragment) this.fragment, (ConfigureRestrictionFragment.BypassedAppUiModel) this.argument, view);
                return;
            case 1:
                ParentalControlDashboardFragment.onBypassedAppClick((ParentalControlDashboardFragment) this.fragment, (ParentalControlDashboardFragment.BypassedAppUiModel) this.argument, view);
                return;
            case 2:
                ConfigureRestrictionFragment.onNameClick((ConfigureRestrictionFragment) this.fragment, (String) this.argument, view);
                return;
            case 3:
                ParentalControlDashboardFragment.onChildProfileClick((ParentalControlDashboardFragment) this.fragment, (ChildProfileEntity) this.argument, view);
                return;
            default:
                ParentalControlDashboardFragment.onNameClick((ParentalControlDashboardFragment) this.fragment, (String) this.argument, view);
                return;
        }
    }
}
