package com.mirera.vpn;

import coroutineimpl.Continuation;

/**
 * Suspension state for connectVpn: holds the resume result and label so the state machine can
 * continue where it stopped.
 */
public final class ConnectContinuation extends Continuation {
    public VpnServiceController session;
    public Object result;
    public final VpnServiceController owner;
    public int label;

    public ConnectContinuation(VpnServiceController owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed call, so connectVpn reuses this object
        // instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return VpnServiceController.connectVpn(this.owner, null, null, null, this);
    }
}
