/*
 * Kotlin one-argument function that feeds selection and list updates into
 * ConfigureRestrictionFragment, converting the argument by index and returning the handler's
 * result.
 */
package com.mirera.vgep.fragment.parental_control;

import kotlin.jvm.functions.Function1;
import java.util.List;

public final class RestrictionFragmentInvoker implements Function1 {

    public final int index;

    public final ConfigureRestrictionFragment fragment;

    public RestrictionFragmentInvoker(ConfigureRestrictionFragment configureRestrictionFragment, int index) {
        this.index = index;
        this.fragment = configureRestrictionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // Unboxing a null Integer throws NullPointerException, so index 0 requires a
                // non-null Integer; index 1 and the default receive the argument as an unchecked
                // List.
                int intValue = ((Integer) obj).intValue();
                return ConfigureRestrictionFragment.onValueSelected(this.fragment, intValue);
            case 1:
                return ConfigureRestrictionFragment.onAppsChanged(this.fragment, (List) obj);
            default:
                return ConfigureRestrictionFragment.onRestrictionsChanged(this.fragment, (List) obj);
        }
    }
}
