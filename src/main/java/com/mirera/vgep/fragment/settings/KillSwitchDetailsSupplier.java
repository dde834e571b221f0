/*
 * Supplies values for KillSwitchDetailsFragment through Kotlin's Function0, so code that expects a
 * no-argument function can call back into the fragment; the selector picks which static accessor
 * runs.
 */
package com.mirera.vgep.fragment.settings;

import kotlin.jvm.functions.Function0;
/**
 * Function0 callbacks for {@link KillSwitchDetailsFragment}.
 */
public final class KillSwitchDetailsSupplier implements Function0 {

    public final int selector;
    public final KillSwitchDetailsFragment fragment;

    public KillSwitchDetailsSupplier(KillSwitchDetailsFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Selector 0 returns getRootView's result and any other value returns findNavController's
        // result; nothing is cached, so each invoke repeats the lookup.
        switch (selector) {
            case 0:
                return KillSwitchDetailsFragment.getRootView(fragment);
            default:
                return KillSwitchDetailsFragment.findNavController(fragment);
        }
    }
}
