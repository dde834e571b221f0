/*
 * Exposes four ResetPasswordFragment helpers for the new-password and confirm-password fields as a
 * Function0. The kind picks focus-gained or touch-down for a field. The helper receives the
 * fragment and the binding and supplies the return value.
 */
package com.mirera.vgep.fragment.auth;

import binding.ResetPasswordBinding;
import kotlin.jvm.functions.Function0;
public final class ResetPasswordInvoker implements Function0 {
    public final int kind;
    public final ResetPasswordFragment fragment;
    /**
     * The same binding reaches every helper this invoker can call.
     */
    public final ResetPasswordBinding argument;

    public ResetPasswordInvoker(ResetPasswordFragment resetPasswordFragment, ResetPasswordBinding resetPasswordBinding, int i2) {
        this.kind = i2;
        this.fragment = resetPasswordFragment;
        this.argument = resetPasswordBinding;
    }

    @Override // functions.Action
    public final Object invoke() {
        // Kinds 0 and 1 serve the new-password field, 2 and 3 the confirm-password field.
        switch (this.kind) {
            case 0:
                return ResetPasswordFragment.onNewPasswordFocusGained$lambda$8(this.fragment, this.argument);
            case 1:
                return ResetPasswordFragment.onPasswordTouchDown$lambda$7(this.fragment, this.argument);
            case 2:
                return ResetPasswordFragment.onConfirmPasswordFocusGained$lambda$10(this.fragment, this.argument);
            // Kind 3 and any value outside 0 to 2 run the confirm-password touch-down helper.
            default:
                return ResetPasswordFragment.onConfirmPasswordTouchDown$lambda$9(this.fragment, this.argument);
        }
    }
}
