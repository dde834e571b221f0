/*
 * Runs one of three LoginFragment scroll-to-bottom helpers as a Runnable, using only the fragment
 * captured at construction.
 */
package com.mirera.vgep.fragment.auth;

public final class LoginViewRunnable implements Runnable {
    public final int kind;
    public final LoginFragment fragment;

    public LoginViewRunnable(LoginFragment loginFragment, int i2) {
        this.kind = i2;
        this.fragment = loginFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginFragment.scrollToBottom$lambda$8(this.fragment);
                return;
            case 1:
                LoginFragment.scrollToBottomSmooth$lambda$7(this.fragment);
                return;
            // Kind 2 and every other unmatched value take the scheduling helper.
            default:
                LoginFragment.scheduleScrollToBottom$lambda$6(this.fragment);
                return;
        }
    }
}
