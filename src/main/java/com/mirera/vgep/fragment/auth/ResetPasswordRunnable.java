/*
 * Wraps a ResetPasswordBinding in a Runnable that runs a scroll helper for the new-password or
 * confirm-password label, either on touch or after focus, depending on the kind.
 */
package com.mirera.vgep.fragment.auth;

import binding.ResetPasswordBinding;

public final class ResetPasswordRunnable implements Runnable {
    public final int kind;
    public final ResetPasswordBinding argument;

    public ResetPasswordRunnable(ResetPasswordBinding resetPasswordBinding, int i2) {
        this.kind = i2;
        this.argument = resetPasswordBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 and 1 are the on-touch variants, and 2 and 3 are the after-focus variants.
        switch (this.kind) {
            case 0:
                ResetPasswordFragment.scrollToConfirmLabelOnTouch$lambda$6(this.argument);
                return;
            case 1:
                ResetPasswordFragment.scrollToNewPasswordLabelOnTouch$lambda$5(this.argument);
                return;
            case 2:
                ResetPasswordFragment.scrollToNewPasswordLabelAfterFocus$lambda$8(this.argument);
                return;
            // Unmatched kinds, such as 4 or -1, behave like 3 and scroll to the confirm label
            // after focus.
            default:
                ResetPasswordFragment.scrollToConfirmLabelAfterFocus$lambda$9(this.argument);
                return;
        }
    }
}
