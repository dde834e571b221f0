/*
 * Forwards clicks on the verify-email screen to the verify or resend helper of
 * VerifyEmailFragment, along with the captured fragment and the view.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

public final class VerifyEmailClickListener implements View.OnClickListener {
    public final int kind;
    public final VerifyEmailFragment fragment;

    public VerifyEmailClickListener(VerifyEmailFragment verifyEmailFragment, int i2) {
        this.kind = i2;
        this.fragment = verifyEmailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VerifyEmailFragment.onVerifyButtonClicked$lambda$3(this.fragment, view);
                return;
            // Any kind other than 0 triggers the resend helper.
            default:
                VerifyEmailFragment.onResendButtonClicked$lambda$5(this.fragment, view);
                return;
        }
    }
}
