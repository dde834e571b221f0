/*
 * Holds the suspended state of FreeVpnQuotaManager.getRemainingFreeQuotaMillis, including a
 * Context and a start time in milliseconds, and re-enters that method when resumed.
 */
package com.mirera.vpn;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class Tunnel extends ContinuationImpl {
    public FreeVpnQuotaManager service;
    public Context context;
    public long startMillis;
    public Object result;
    public final FreeVpnQuotaManager owner;
    public int label;

    public Tunnel(FreeVpnQuotaManager owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit so the method resumes this frame
        // using the saved Context, not its null argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getRemainingFreeQuotaMillis(null, this);
    }
}
