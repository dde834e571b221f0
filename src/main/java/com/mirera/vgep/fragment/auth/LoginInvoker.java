/*
 * Presents four LoginFragment focus-gained and touch-down helpers as a Function0, each given the
 * fragment and its LoginBinding. The helper's return value goes straight back to the caller.
 */
package com.mirera.vgep.fragment.auth;

import binding.LoginBinding;
import kotlin.jvm.functions.Function0;
public final class LoginInvoker implements Function0 {
    public final int kind;
    public final LoginFragment fragment;
    /**
     * The same binding reaches every helper this invoker can call.
     */
    public final LoginBinding argument;

    public LoginInvoker(LoginFragment loginFragment, LoginBinding loginBinding, int i2) {
        this.kind = i2;
        this.fragment = loginFragment;
        this.argument = loginBinding;
    }

    @Override // functions.Action
    public final Object invoke() {
        // Kinds 0 and 1 belong to the email field, 2 and 3 to the password field.
        switch (this.kind) {
            case 0:
                return LoginFragment.onEmailFocusGained$lambda$17(this.fragment, this.argument);
            case 1:
                return LoginFragment.onEmailTouchDown$lambda$16(this.fragment, this.argument);
            case 2:
                return LoginFragment.onPasswordFocusGained$lambda$19(this.fragment, this.argument);
            // Kind 3 and any unmatched value run the password touch-down helper.
            default:
                return LoginFragment.onPasswordTouchDown$lambda$18(this.fragment, this.argument);
        }
    }
}
