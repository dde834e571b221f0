package com.mirera.vgep.fragment.parental_control;

import functions.Action;

/**
 * Zero-argument supplier for ConfigureRestrictionFragment. Index 0 returns provideValue, and every
 * other index returns provideState.
 */
public final class RestrictionFragmentAction implements Action {

    public final int index;

    public final ConfigureRestrictionFragment fragment;

    public RestrictionFragmentAction(ConfigureRestrictionFragment configureRestrictionFragment, int index) {
        this.index = index;
        this.fragment = configureRestrictionFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ConfigureRestrictionFragment.provideValue(this.fragment);
            default:
                return ConfigureRestrictionFragment.provideState(this.fragment);
        }
    }
}
