/*
 * Adapts a TextView editor-action event to one of eight fragment helpers, chosen by the kind fixed
 * at construction. Each helper receives the stored Function1 along with the view, action id and
 * key event. Its boolean becomes the listener's answer, which tells the TextView whether the
 * action was consumed.
 */
package com.mirera.vgep.fragment.auth;

import android.view.KeyEvent;
import android.widget.TextView;

import com.mirera.vgep.fragment.referral.ReferralDashboardFragment;

import kotlin.jvm.functions.Function1;
public final class AuthEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final Function1 action;

    /**
     * Takes the callback first and the kind second, the reverse of AuthActionClickListener's
     * constructor.
     */
    public AuthEditorActionListener(Function1 booleanCallback, int i2) {
        this.kind = i2;
        this.action = booleanCallback;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.kind) {
            case 0:
                return CreateAccountFragment.onEditorActionListener$lambda$17(this.action, view, actionId, event);
            case 1:
                return CreateAccountFragment.onEditorActionListener$lambda$21(this.action, view, actionId, event);
            case 2:
                return ForgotPasswordFragment.onEditorAction$lambda$13(this.action, view, actionId, event);
            case 3:
                return LoginFragment.setOnEditorActionListener$lambda$7(this.action, view, actionId, event);
            case 4:
                return LoginFragment.setOnEditorActionListener$lambda$5(this.action, view, actionId, event);
            case 5:
                return ResetPasswordFragment.setOnEditorActionListener$lambda$2(this.action, view, actionId, event);
            case 6:
                return VerifyEmailFragment.onEditorAction$lambda$14(this.action, view, actionId, event);
            // Every value outside 0 to 6, including 7 and negatives, goes to the
            // referral-dashboard helper, so no kind passes straight to the callback.
            default:
                return ReferralDashboardFragment.onEditorAction$lambda$19(this.action, view, actionId, event);
        }
    }
}
