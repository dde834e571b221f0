/*
 * Adapts a Function1 call with an Integer to one of six OTP editor-action helpers on the
 * verify-email screen. It passes the fragment, its binding and the unboxed value, and returns the
 * helper's result.
 */
package com.mirera.vgep.fragment.auth;

import app.ui.binding.VerifyEmailBinding;
import kotlin.jvm.functions.Function1;
public final class VerifyEmailIntInvoker implements Function1 {
    public final int kind;
    public final VerifyEmailFragment fragment;
    /**
     * Shared by all six helpers.
     */
    public final VerifyEmailBinding argument;

    public VerifyEmailIntInvoker(VerifyEmailFragment verifyEmailFragment, VerifyEmailBinding verifyEmailBinding, int i2) {
        this.kind = i2;
        this.fragment = verifyEmailFragment;
        this.argument = verifyEmailBinding;
    }

    @Override // functions.BooleanCallback
    public final Object invoke(Object obj) {
        // Kind numbers do not follow field order: kind 0 is the fourth field, 3 the first and 4
        // the second.
        switch (this.kind) {
            case 0:
                // In every branch, a null argument fails unboxing with NullPointerException and a
                // non-Integer fails the cast with ClassCastException.
                return VerifyEmailFragment.onOtp4EditorAction$lambda$4(this.fragment, this.argument, ((Integer) obj).intValue());
            case 1:
                return VerifyEmailFragment.onOtp5EditorAction$lambda$10(this.fragment, this.argument, ((Integer) obj).intValue());
            case 2:
                return VerifyEmailFragment.onOtp6EditorAction$lambda$12(this.fragment, this.argument, ((Integer) obj).intValue());
            case 3:
                return VerifyEmailFragment.onOtp1EditorAction$lambda$8(this.fragment, this.argument, ((Integer) obj).intValue());
            case 4:
                return VerifyEmailFragment.onOtp2EditorAction$lambda$6(this.fragment, this.argument, ((Integer) obj).intValue());
            // Kind 5 and all unmatched kinds reach the third field's helper.
            default:
                return VerifyEmailFragment.onOtp3EditorAction$lambda$2(this.fragment, this.argument, ((Integer) obj).intValue());
        }
    }
}
