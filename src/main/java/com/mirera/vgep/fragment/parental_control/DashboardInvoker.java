/*
 * Adapts a Kotlin one-argument function to the dashboard's change callbacks: each instance casts
 * the incoming value to the type its index expects and passes it, with the held fragment, to the
 * matching static handler, returning that handler's result.
 */
package com.mirera.vgep.fragment.parental_control;

import kotlin.jvm.functions.Function1;
import settings.SettingsOption;

import java.util.List;

public final class DashboardInvoker implements Function1 {

    public final int index;

    public final ParentalControlDashboardFragment fragment;

    public DashboardInvoker(ParentalControlDashboardFragment parentalControlDashboardFragment, int index) {
        this.index = index;
        this.fragment = parentalControlDashboardFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Indexes 0, 4 and the default take a Boolean, 1 and 2 a List, and 3 a SettingsOption; a
        // value of another type throws ClassCastException at the cast, while null passes the cast
        // unchanged.
        switch (this.index) {
            case 0:
                return ParentalControlDashboardFragment.onEnabledChanged(this.fragment, (Boolean) obj);
            case 1:
                return ParentalControlDashboardFragment.onAppsChanged(this.fragment, (List) obj);
            case 2:
                return ParentalControlDashboardFragment.onProfilesChanged(this.fragment, (List) obj);
            case 3:
                return ParentalControlDashboardFragment.onSettingsOption(this.fragment, (SettingsOption) obj);
            case 4:
                return ParentalControlDashboardFragment.onLoadingChanged(this.fragment, (Boolean) obj);
            default:
                return ParentalControlDashboardFragment.onStatusChanged(this.fragment, (Boolean) obj);
        }
    }
}
