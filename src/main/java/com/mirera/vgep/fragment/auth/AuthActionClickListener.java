/*
 * Routes a click to one of several screen-specific handlers, chosen by an integer fixed at
 * construction, and passes the stored Function0 and the clicked view through. One listener class
 * serves the create-account, forgot-password, login, reset-password, verify-email and
 * referral-dashboard screens.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

import com.mirera.vgep.fragment.referral.ReferralDashboardFragment;

import kotlin.jvm.functions.Function0;
/**
 * Wraps an Function0 for click handling across several fragments. Kinds 0 to 7 route through a
 * fragment's static lambda; any other value calls the action directly.
 */
public final class AuthActionClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and read on every click, so an instance keeps the same routing
     * for its whole life.
     */
    public final int kind;
    /**
     * Handed unchanged to whichever handler the kind selects.
     */
    public final Function0 action;

    public AuthActionClickListener(int i2, Function0 action) {
        this.kind = i2;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateAccountFragment.onClick$lambda$0(this.action, view);
                return;
            case 1:
                CreateAccountFragment.onClick$lambda$2(this.action, view);
                return;
            case 2:
                ForgotPasswordFragment.onClick$lambda$2(this.action, view);
                return;
            case 3:
                LoginFragment.onClick$lambda$3(this.action, view);
                return;
            case 4:
                LoginFragment.onClick$lambda$1(this.action, view);
                return;
            case 5:
                ResetPasswordFragment.onClick$lambda$0(this.action, view);
                return;
            case 6:
                VerifyEmailFragment.onClick$lambda$11(this.action, view);
                return;
            case 7:
                ReferralDashboardFragment.onClick$lambda$0(this.action, view);
                return;
            // Covers negative values and anything above 7, such as 8 or -1. The action's return
            // value is discarded and the view is ignored.
            default:
                this.action.invoke();
                return;
        }
    }
}
