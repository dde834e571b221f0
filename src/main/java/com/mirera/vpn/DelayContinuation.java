/*
 * Holds the suspended state of VpnTimerManager.calculateRewardTimeMs, including a delay in
 * milliseconds, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class DelayContinuation extends ContinuationImpl {
    public long delayMillis;
    public Object result;
    public final VpnTimerManager owner;
    public int label;

    public DelayContinuation(VpnTimerManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit so the method resumes this frame
        // rather than treating the null argument as a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.calculateRewardTimeMs(null, this);
    }
}
