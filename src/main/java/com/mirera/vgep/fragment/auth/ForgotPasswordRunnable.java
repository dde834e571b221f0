/*
 * Turns a ForgotPasswordBinding into a Runnable that runs one of two scroll helpers, so it can be
 * posted wherever a Runnable is accepted.
 */
package com.mirera.vgep.fragment.auth;

import app.ui.binding.ForgotPasswordBinding;

public final class ForgotPasswordRunnable implements Runnable {
    public final int kind;
    public final ForgotPasswordBinding argument;

    public ForgotPasswordRunnable(ForgotPasswordBinding forgotPasswordBinding, int i2) {
        this.kind = i2;
        this.argument = forgotPasswordBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ForgotPasswordFragment.scrollGroupIntoViewOnFocus$lambda$23(this.argument);
                return;
            // All non-zero kinds run the on-down scroll helper.
            default:
                ForgotPasswordFragment.scrollGroupIntoViewOnDown$lambda$20$lambda$18(this.argument);
                return;
        }
    }
}
