/*
 * Lets a Kotlin Function0 caller run one of two ProfileFragment confirmation handlers, chosen by
 * the selector fixed at construction, and returns that handler's result.
 */
package com.mirera.vgep.fragment.settings;

import kotlin.jvm.functions.Function0;
/**
 * Function0 callbacks for {@link ProfileFragment}.
 */
public final class ProfileSupplier implements Function0 {

    public final int selector;
    public final ProfileFragment fragment;

    public ProfileSupplier(ProfileFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // 0 runs onDialogConfirm; any other value runs onSignOutConfirmed.
        switch (selector) {
            case 0:
                return ProfileFragment.onDialogConfirm(fragment);
            default:
                return ProfileFragment.onSignOutConfirmed(fragment);
        }
    }
}
