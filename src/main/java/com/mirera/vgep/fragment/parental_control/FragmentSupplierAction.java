/*
 * Implements a Kotlin no-argument function that supplies a value from one of four fragment types,
 * letting the caller pick which fragment's provideValue runs through the index while storing the
 * fragment as a plain Fragment.
 */
package com.mirera.vgep.fragment.parental_control;

import kotlin.jvm.functions.Function0;
import androidx.fragment.app.Fragment;

public final class FragmentSupplierAction implements Function0 {

    public final int index;

    public final Fragment fragment;

    public FragmentSupplierAction(Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The cast must match the index: 0 parent password, 1 verification PIN, 2 voice not
        // recognized, anything else who-is-using; otherwise invoke() throws ClassCastException.
        switch (this.index) {
            case 0:
                return ParentPasswordFragment.provideValue((ParentPasswordFragment) this.fragment);
            case 1:
                return VerificationPinFragment.provideValue((VerificationPinFragment) this.fragment);
            case 2:
                return VoiceNotRecognizedFragment.provideValue((VoiceNotRecognizedFragment) this.fragment);
            default:
                return WhoUsingTheAppFragment.provideValue((WhoUsingTheAppFragment) this.fragment);
        }
    }
}
