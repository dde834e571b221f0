package com.mirera.vpn;

import coroutineimpl.Continuation;

/**
 * Suspension state for calculateRewardTimeMs; delayMillis survives the suspend point.
 */
public final class DelayContinuation extends Continuation {
    public long delayMillis;
    public Object result;
    public final VpnTimerManager owner;
    public int label;

    public DelayContinuation(VpnTimerManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.calculateRewardTimeMs(null, this);
    }
}
