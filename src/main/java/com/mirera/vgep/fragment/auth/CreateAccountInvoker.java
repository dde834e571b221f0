/*
 * Wraps a no-argument callback that forwards a CreateAccountFragment and a stored argument to one
 * of six focus-gained or touch-down helpers. It returns whatever the helper returns. The kind
 * chosen at construction fixes which field event the callback stands for.
 */
package com.mirera.vgep.fragment.auth;

import binding.ChildVoiceBindingRunnable;
import kotlin.jvm.functions.Function0;
public final class CreateAccountInvoker implements Function0 {
    public final int kind;
    public final CreateAccountFragment fragment;
    /**
     * Passed unchanged as the second argument to every helper.
     */
    public final ChildVoiceBindingRunnable argument;

    public CreateAccountInvoker(CreateAccountFragment createAccountFragment, ChildVoiceBindingRunnable childVoiceBindingRunnable, int i2) {
        this.kind = i2;
        this.fragment = createAccountFragment;
        this.argument = childVoiceBindingRunnable;
    }

    @Override // functions.Action
    public final Object invoke() {
        // Kinds pair up by field: 1 and 2 for full name, 3 and 4 for email, 0 and 5 for password.
        switch (this.kind) {
            case 0:
                return CreateAccountFragment.onPasswordTouchDown$lambda$7(this.fragment, this.argument);
            case 1:
                return CreateAccountFragment.onFullNameFocusGained$lambda$1(this.fragment, this.argument);
            case 2:
                return CreateAccountFragment.onFullNameTouchDown$lambda$3(this.fragment, this.argument);
            case 3:
                return CreateAccountFragment.onEmailFocusGained$lambda$4(this.fragment, this.argument);
            case 4:
                return CreateAccountFragment.onEmailTouchDown$lambda$6(this.fragment, this.argument);
            // Kind 5 and every value outside 0 to 4 run the password focus helper, so kind 9
            // behaves like 5.
            default:
                return CreateAccountFragment.onPasswordFocusGained$lambda$8(this.fragment, this.argument);
        }
    }
}
