/*
 * Forwards clicks on the forgot-password screen to either the submit helper or the send-OTP
 * helper, passing the stored fragment and the view.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final int kind;
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordClickListener(ForgotPasswordFragment forgotPasswordFragment, int i2) {
        this.kind = i2;
        this.fragment = forgotPasswordFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ForgotPasswordFragment.onSubmitClick$lambda$5(this.fragment, view);
                return;
            // Every kind except 0, including negatives, routes to the send-OTP helper.
            default:
                ForgotPasswordFragment.onSendOtpClick$lambda$4(this.fragment, view);
                return;
        }
    }
}
