/*
 * Holds the suspended state of VpnController.switchServerAndReconnect and re-enters that static
 * method with its owner when resumed.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class QueryContinuation extends ContinuationImpl {
    public VpnController session;
    public Object result;
    public final VpnController owner;
    public int label;

    public QueryContinuation(VpnController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit, which marks the re-entry as a
        // resumption of this frame.
        this.label |= Integer.MIN_VALUE;
        return VpnController.switchServerAndReconnect(this.owner, this);
    }
}
