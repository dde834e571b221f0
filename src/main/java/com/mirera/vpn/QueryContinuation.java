package com.mirera.vpn;

import coroutineimpl.Continuation;

/**
 * Suspension state for switchServerAndReconnect; the sign bit in label marks a resumed call.
 */
public final class QueryContinuation extends Continuation {
    public VpnController session;
    public Object result;
    public final VpnController owner;
    public int label;

    public QueryContinuation(VpnController owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return VpnController.switchServerAndReconnect(this.owner, this);
    }
}
