/*
 * Adapts a one-argument Function1 call to one of two CreateAccountFragment editor-action helpers,
 * passing along the stored argument and the call's integer.
 */
package com.mirera.vgep.fragment.auth;

import binding.ChildVoiceBindingRunnable;
import kotlin.jvm.functions.Function1;
public final class CreateAccountIntInvoker implements Function1 {
    public final int kind;
    public final ChildVoiceBindingRunnable argument;

    public CreateAccountIntInvoker(ChildVoiceBindingRunnable childVoiceBindingRunnable, int i2) {
        this.kind = i2;
        this.argument = childVoiceBindingRunnable;
    }

    @Override // functions.BooleanCallback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is cast and unboxed. A null throws NullPointerException and a
                // non-Integer throws ClassCastException before any helper runs.
                return CreateAccountFragment.onFullNameEditorAction$lambda$6(this.argument, ((Integer) obj).intValue());
            // Any kind except 0 selects the email helper.
            default:
                return CreateAccountFragment.onEmailEditorAction$lambda$10(this.argument, ((Integer) obj).intValue());
        }
    }
}
