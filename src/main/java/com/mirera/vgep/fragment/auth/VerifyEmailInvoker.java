/*
 * Gathers twelve VerifyEmailFragment focus-gained and touch-down helpers behind one Function0,
 * chosen by kind. Each helper receives the fragment and the VerifyEmailBinding captured at
 * construction. Its return value is passed back to whoever invokes the callback.
 */
package com.mirera.vgep.fragment.auth;

import app.ui.binding.VerifyEmailBinding;
import kotlin.jvm.functions.Function0;
public final class VerifyEmailInvoker implements Function0 {
    public final int kind;
    public final VerifyEmailFragment fragment;
    /**
     * The same binding is passed to every helper, so one instance holds it for as long as the
     * callback is referenced.
     */
    public final VerifyEmailBinding argument;

    public VerifyEmailInvoker(VerifyEmailFragment verifyEmailFragment, VerifyEmailBinding verifyEmailBinding, int i2) {
        this.kind = i2;
        this.fragment = verifyEmailFragment;
        this.argument = verifyEmailBinding;
    }

    @Override // functions.Action
    public final Object invoke() {
        // Kind numbers follow no field order. For example, 8 is the first field's focus helper and
        // 10 is its touch helper, so check this table before assigning a kind.
        switch (this.kind) {
            case 0:
                return VerifyEmailFragment.onPasswordFocusGained$lambda$25(this.fragment, this.argument);
            case 1:
                return VerifyEmailFragment.onOtp6TouchDown$lambda$0(this.fragment, this.argument);
            case 2:
                return VerifyEmailFragment.onOtp4FocusGained$lambda$2(this.fragment, this.argument);
            case 3:
                return VerifyEmailFragment.onOtp6FocusGained$lambda$27(this.fragment, this.argument);
            // Kind 4 and the default branch form the pair of general OTP-field helpers, one for
            // touch-down and one for focus-gained.
            case 4:
                return VerifyEmailFragment.onOtpFieldTouchDown$lambda$29(this.fragment, this.argument);
            case 5:
                return VerifyEmailFragment.onOtp3TouchDown$lambda$8(this.fragment, this.argument);
            case 6:
                return VerifyEmailFragment.onOtp5TouchDown$lambda$4(this.fragment, this.argument);
            case 7:
                return VerifyEmailFragment.onOtp2FocusGained$lambda$23(this.fragment, this.argument);
            case 8:
                return VerifyEmailFragment.onOtp1FocusGained$lambda$21(this.fragment, this.argument);
            case 9:
                return VerifyEmailFragment.onOtp3FocusGained$lambda$19(this.fragment, this.argument);
            case 10:
                return VerifyEmailFragment.onOtp1TouchDown$lambda$6(this.fragment, this.argument);
            // Kind 11 and anything outside 0 to 10 run the general focus-gained helper.
            default:
                return VerifyEmailFragment.onOtpFieldFocusGained$lambda$17(this.fragment, this.argument);
        }
    }
}
