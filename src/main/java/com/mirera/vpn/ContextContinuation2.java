/*
 * Holds the suspended state of FreeVpnQuotaManager.isFirstTimeUser2, including the Context it
 * needs after suspension, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ContextContinuation2 extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public Context context;
    public Object result;
    public final FreeVpnQuotaManager owner;
    public int label;

    public ContextContinuation2(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit so the method treats the call as this
        // frame's resumption; its null argument is replaced by saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isFirstTimeUser2(null, this);
    }
}
