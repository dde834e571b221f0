package com.mirera.vpn;

import coroutineimpl.Continuation;
import app.vpn.RewardTimePeriod;

/**
 * Suspension state for calculateAdRewardTimeMs2; keeps the session and reward period across the
 * suspend point.
 */
public final class ProfileContinuation extends Continuation {
    public VpnTimerManager session;
    public RewardTimePeriod config;
    public Object result;
    public final VpnTimerManager owner;
    public int label;

    public ProfileContinuation(VpnTimerManager owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.calculateAdRewardTimeMs2(null, this);
    }
}
