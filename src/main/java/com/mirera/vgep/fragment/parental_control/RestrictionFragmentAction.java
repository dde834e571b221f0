/*
 * Kotlin no-argument function bound to a ConfigureRestrictionFragment that returns either the
 * fragment's provided value or its state, depending on the index.
 */
package com.mirera.vgep.fragment.parental_control;

import kotlin.jvm.functions.Function0;
public final class RestrictionFragmentAction implements Function0 {

    public final int index;

    public final ConfigureRestrictionFragment fragment;

    public RestrictionFragmentAction(ConfigureRestrictionFragment configureRestrictionFragment, int index) {
        this.index = index;
        this.fragment = configureRestrictionFragment;
    }

    @Override
    public final Object invoke() {
        // Index 0 yields provideValue; any other index yields provideState, with the result
        // returned as Object.
        switch (this.index) {
            case 0:
                return ConfigureRestrictionFragment.provideValue(this.fragment);
            default:
                return ConfigureRestrictionFragment.provideState(this.fragment);
        }
    }
}
