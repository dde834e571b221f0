/*
 * Holds the suspended state of FreeVpnQuotaManager.getServerStateWithCaching, including a tag
 * string, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class TagContinuation extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public String tag;
    public Object result;
    public final FreeVpnQuotaManager owner;
    public int label;

    public TagContinuation(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit; the two null arguments mean the
        // method takes its tag from this saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getServerStateWithCaching(null, null, this);
    }
}
