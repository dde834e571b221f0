/*
 * Handles back-navigation clicks for four auth screens. It forwards a stored boolean, the host
 * fragment and the view to the static helper of the screen that the kind picks.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class AuthOnClickListener implements View.OnClickListener {
    public final int kind;
    public final boolean flag;
    /**
     * Stored as a plain Fragment and cast per kind at click time, so the host must match the kind.
     * For example, kind 1 needs a ForgotPasswordFragment, or the cast throws ClassCastException.
     */
    public final Fragment host;

    public AuthOnClickListener(boolean z2, Fragment fragment, int i2) {
        this.kind = i2;
        this.flag = z2;
        this.host = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateAccountFragment.onBackClick$lambda$0(this.flag, (CreateAccountFragment) this.host, view);
                return;
            case 1:
                ForgotPasswordFragment.onBackClick$lambda$1(this.flag, (ForgotPasswordFragment) this.host, view);
                return;
            case 2:
                ResetPasswordFragment.onNavigateBackClick$lambda$0(this.flag, (ResetPasswordFragment) this.host, view);
                return;
            // Any kind other than 0, 1 or 2, including negatives, casts the host to
            // VerifyEmailFragment.
            default:
                VerifyEmailFragment.onBackButtonClicked$lambda$18(this.flag, (VerifyEmailFragment) this.host, view);
                return;
        }
    }
}
