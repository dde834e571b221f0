/*
 * Dispatches clicks on the parental-control dashboard to seven static handlers of
 * ParentalControlDashboardFragment, passing the held fragment and the clicked view; which handler
 * runs depends only on the index given at construction.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class DashboardClickListener implements View.OnClickListener {

    /**
     * Set once per listener instance; the field is final, so a listener never changes which
     * handler it calls.
     */
    public final int index;

    public final ParentalControlDashboardFragment fragment;

    public DashboardClickListener(ParentalControlDashboardFragment parentalControlDashboardFragment, int index) {
        this.index = index;
        this.fragment = parentalControlDashboardFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 through 5 map in order to onViewCreated$lambda$9 through
        // onViewCreated$lambda$14, so index 3 calls onViewCreated$lambda$12; any other value, such
        // as 6 or -1, runs onViewCreated$lambda$15.
        switch (this.index) {
            case 0:
                ParentalControlDashboardFragment.onViewCreated$lambda$9(this.fragment, view);
                return;
            case 1:
                ParentalControlDashboardFragment.onViewCreated$lambda$10(this.fragment, view);
                return;
            case 2:
                ParentalControlDashboardFragment.onViewCreated$lambda$11(this.fragment, view);
                return;
            case 3:
                ParentalControlDashboardFragment.onViewCreated$lambda$12(this.fragment, view);
                return;
            case 4:
                ParentalControlDashboardFragment.onViewCreated$lambda$13(this.fragment, view);
                return;
            case 5:
                ParentalControlDashboardFragment.onViewCreated$lambda$14(this.fragment, view);
                return;
            default:
                ParentalControlDashboardFragment.onViewCreated$lambda$15(this.fragment, view);
                return;
        }
    }
}
