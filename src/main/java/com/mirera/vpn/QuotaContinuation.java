/*
 * Holds the suspended state of FreeVpnQuotaManager.getLocalAdditionalUsage, including a tag string
 * and a ServerQuotaState, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import com.mirera.domain.model.ServerQuotaState;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class QuotaContinuation extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public String tag;
    public ServerQuotaState quotaState;
    public Object result;
    public final FreeVpnQuotaManager owner;
    public int label;

    public QuotaContinuation(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit; the two null arguments mean the
        // method relies on the tag and quota state saved here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getLocalAdditionalUsage(null, null, this);
    }
}
