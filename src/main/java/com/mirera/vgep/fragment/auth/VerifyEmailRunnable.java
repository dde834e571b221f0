/*
 * Wraps a VerifyEmailBinding in a Runnable that runs one of twelve VerifyEmailFragment scroll
 * helpers, picked by kind. Only the binding is captured, and each helper receives it as its sole
 * argument. The runnable can therefore be posted and run later without any fragment reference.
 */
package com.mirera.vgep.fragment.auth;

import app.ui.binding.VerifyEmailBinding;

public final class VerifyEmailRunnable implements Runnable {
    public final int kind;
    /**
     * The only state besides the kind, passed to whichever scroll helper runs.
     */
    public final VerifyEmailBinding argument;

    public VerifyEmailRunnable(VerifyEmailBinding verifyEmailBinding, int i2) {
        this.kind = i2;
        this.argument = verifyEmailBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // By helper name, kinds 0 to 3 and 10 react to a field's focus, 5 to 9 to a field's touch,
        // and 4 runs after a delay. The numbers do not follow field order.
        switch (this.kind) {
            case 0:
                VerifyEmailFragment.scrollToOtpSectionOnOtp6Focus$lambda$23(this.argument);
                return;
            case 1:
                VerifyEmailFragment.scrollToOtpSectionOnPasswordFocus$lambda$17(this.argument);
                return;
            case 2:
                VerifyEmailFragment.scrollToOtpSectionOnOtp2Focus$lambda$15(this.argument);
                return;
            case 3:
                VerifyEmailFragment.scrollToOtpSectionOnOtp5Focus$lambda$21(this.argument);
                return;
            // Kind 4 is the only branch whose helper is named for a delay rather than a specific
            // field.
            case 4:
                VerifyEmailFragment.scrollToOtpSectionAfterDelay$lambda$20(this.argument);
                return;
            case 5:
                VerifyEmailFragment.scrollToOtpSectionOnOtp5Touch$lambda$2(this.argument);
                return;
            case 6:
                VerifyEmailFragment.scrollToOtpSectionOnOtp3Touch$lambda$6(this.argument);
                return;
            case 7:
                VerifyEmailFragment.scrollToOtpSectionOnOtp2Touch$lambda$3(this.argument);
                return;
            case 8:
                VerifyEmailFragment.scrollToOtpSectionOnOtp1Touch$lambda$0(this.argument);
                return;
            case 9:
                VerifyEmailFragment.scrollToOtpSectionOnOtp6Touch$lambda$1(this.argument);
                return;
            case 10:
                VerifyEmailFragment.scrollToOtpSectionOnOtp4Focus$lambda$9(this.argument);
                return;
            // Kind 11 and any unmatched value, such as 12 or -1, run the general focus helper.
            default:
                VerifyEmailFragment.scrollToOtpSectionFromFocus$lambda$24(this.argument);
                return;
        }
    }
}
