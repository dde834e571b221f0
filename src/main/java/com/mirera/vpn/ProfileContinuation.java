/*
 * Holds the suspended state of VpnTimerManager.calculateAdRewardTimeMs2, including the
 * RewardTimePeriod it works on, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.vpn.RewardTimePeriod;

public final class ProfileContinuation extends ContinuationImpl {
    public VpnTimerManager session;
    public RewardTimePeriod config;
    public Object result;
    public final VpnTimerManager owner;
    public int label;

    public ProfileContinuation(VpnTimerManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit so the method resumes this frame and
        // takes the period from saved state, not its null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.calculateAdRewardTimeMs2(null, this);
    }
}
