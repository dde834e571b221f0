/*
 * Dispatches clicks on the create-account screen to one of five static CreateAccountFragment
 * helpers chosen by kind. Each helper receives the fragment captured at construction and the
 * clicked view.
 */
package com.mirera.vgep.fragment.auth;

import android.view.View;

public final class CreateAccountClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Passed as the first argument to every helper and held for as long as the listener is
     * referenced.
     */
    public final CreateAccountFragment fragment;

    public CreateAccountClickListener(CreateAccountFragment createAccountFragment, int i2) {
        this.kind = i2;
        this.fragment = createAccountFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CreateAccountFragment.onRegisterClick$lambda$0(this.fragment, view);
                return;
            case 1:
                CreateAccountFragment.onGoogleSignInClick$lambda$3(this.fragment, view);
                return;
            case 2:
                CreateAccountFragment.onSignInContainerClick$lambda$2(this.fragment, view);
                return;
            case 3:
                CreateAccountFragment.onTermsClick$lambda$18(this.fragment, view);
                return;
            // Kind 4, anything larger and negative kinds all run the privacy-policy helper.
            default:
                CreateAccountFragment.openPrivacyPolicy$lambda$0(this.fragment, view);
                return;
        }
    }
}
