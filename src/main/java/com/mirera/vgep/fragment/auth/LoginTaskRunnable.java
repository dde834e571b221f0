/*
 * Runs one of four LoginFragment scroll helpers on a LoginBinding as a Runnable. Kinds 0 and 2
 * pick the delayed variants for email and password, and 1 and 3 pick the direct ones.
 */
package com.mirera.vgep.fragment.auth;

import binding.LoginBinding;

public final class LoginTaskRunnable implements Runnable {
    public final int kind;
    public final LoginBinding argument;

    public LoginTaskRunnable(LoginBinding loginBinding, int i2) {
        this.kind = i2;
        this.argument = loginBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginFragment.scrollToEmailTopDelayed$lambda$18(this.argument);
                return;
            case 1:
                LoginFragment.scrollToEmailTop$lambda$12(this.argument);
                return;
            case 2:
                LoginFragment.scrollToPasswordTopDelayed$lambda$20(this.argument);
                return;
            // Unmatched kinds also land here, so kind 7 scrolls to the password top.
            default:
                LoginFragment.scrollToPasswordTop$lambda$14(this.argument);
                return;
        }
    }
}
