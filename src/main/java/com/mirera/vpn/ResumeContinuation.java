/*
 * Holds the suspended state of FreeVpnQuotaManager.resetDailyQuota2 and re-enters that method when
 * the coroutine resumes.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ResumeContinuation extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public Object result;
    public final FreeVpnQuotaManager owner;
    public int label;

    public ResumeContinuation(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit so resetDailyQuota2 continues this
        // frame instead of starting a new reset.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resetDailyQuota2(this);
    }
}
