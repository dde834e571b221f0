/*
 * Holds the suspended state of FreeVpnQuotaManager.getCombinedCurrentDateUsage, including a tag
 * and a timeout in milliseconds, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServiceContinuation extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public String tag;
    public long timeoutMillis;
    public Object result;
    public final FreeVpnQuotaManager owner;
    public int label;

    public ServiceContinuation(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit; with both arguments null, the method
        // resumes from the tag and timeout saved here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCombinedCurrentDateUsage(null, null, this);
    }
}
