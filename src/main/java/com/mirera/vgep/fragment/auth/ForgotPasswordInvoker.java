/*
 * Wraps a ForgotPasswordFragment and its binding as a Function0. It runs either the focus-gained
 * or the focus-down helper and returns that helper's result.
 */
package com.mirera.vgep.fragment.auth;

import app.ui.binding.ForgotPasswordBinding;
import kotlin.jvm.functions.Function0;
public final class ForgotPasswordInvoker implements Function0 {
    public final int kind;
    public final ForgotPasswordFragment fragment;
    /**
     * Given to the chosen helper alongside the fragment.
     */
    public final ForgotPasswordBinding argument;

    public ForgotPasswordInvoker(ForgotPasswordFragment forgotPasswordFragment, ForgotPasswordBinding forgotPasswordBinding, int i2) {
        this.kind = i2;
        this.fragment = forgotPasswordFragment;
        this.argument = forgotPasswordBinding;
    }

    @Override // functions.Action
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ForgotPasswordFragment.onFocusGained$lambda$9(this.fragment, this.argument);
            // Any value other than 0 takes the focus-down path.
            default:
                return ForgotPasswordFragment.onFocusDown$lambda$10(this.fragment, this.argument);
        }
    }
}
