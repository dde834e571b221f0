/*
 * Holds the suspended state of VpnServiceController.connectVpn and re-enters that static method
 * with its owner when resumed.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ConnectContinuation extends ContinuationImpl {
    public VpnServiceController session;
    public Object result;
    public final VpnServiceController owner;
    public int label;

    public ConnectContinuation(VpnServiceController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks the call as a resumption; the three null arguments mean the inputs on
        // this path come from saved state, not parameters.
        this.label |= Integer.MIN_VALUE;
        return VpnServiceController.connectVpn(this.owner, null, null, null, this);
    }
}
