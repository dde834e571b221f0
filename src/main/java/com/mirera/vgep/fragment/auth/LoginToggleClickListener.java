/*
 * Forwards clicks for the forgot-password and create-account actions of the login screen. The
 * helper receives a boolean fixed at construction plus the fragment and the view.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

public final class LoginToggleClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Passed through untouched as the helper's first argument.
     */
    public final boolean flag;
    public final LoginFragment fragment;

    public LoginToggleClickListener(boolean z2, LoginFragment loginFragment, int i2) {
        this.kind = i2;
        this.flag = z2;
        this.fragment = loginFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginFragment.onForgotPasswordClick$lambda$5(this.flag, this.fragment, view);
                return;
            // Any kind except 0 runs the create-account helper.
            default:
                LoginFragment.onCreateAccountClick$lambda$6(this.flag, this.fragment, view);
                return;
        }
    }
}
