/*
 * Dispatches clicks on the login screen to one of four LoginFragment helpers by kind, giving each
 * the captured fragment and the view.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment loginFragment, int i2) {
        this.kind = i2;
        this.fragment = loginFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginFragment.onBackClick$lambda$0(this.fragment, view);
                return;
            case 1:
                LoginFragment.onLoginClick$lambda$2(this.fragment, view);
                return;
            case 2:
                LoginFragment.onGoogleSignInClick$lambda$3(this.fragment, view);
                return;
            // Kind 3 and every value outside 0 to 2 run the continue-as-guest helper, so an
            // unexpected kind still performs that action rather than nothing.
            default:
                LoginFragment.onContinueAsGuestClick$lambda$4(this.fragment, view);
                return;
        }
    }
}
