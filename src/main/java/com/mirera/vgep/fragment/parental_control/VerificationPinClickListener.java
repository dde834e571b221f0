/*
 * Click listener for the verification PIN screen that sends the verify and back buttons to static
 * handlers on VerificationPinFragment, along with the held fragment and the clicked view.
 */
package com.mirera.vgep.fragment.parental_control;

import android.view.View;

public final class VerificationPinClickListener implements View.OnClickListener {

    public final int index;

    public final VerificationPinFragment fragment;

    public VerificationPinClickListener(VerificationPinFragment verificationPinFragment, int index) {
        this.index = index;
        this.fragment = verificationPinFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 verifies; every other index goes back.
        switch (this.index) {
            case 0:
                VerificationPinFragment.onVerifyClick(this.fragment, view);
                return;
            default:
                VerificationPinFragment.onBackClick(this.fragment, view);
                return;
        }
    }
}
