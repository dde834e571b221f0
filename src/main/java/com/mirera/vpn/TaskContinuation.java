package com.mirera.vpn;

import coroutineimpl.Continuation;

/**
 * Suspension state for ensureSecurityRecord; the sign bit in label marks a resumed call.
 */
public final class TaskContinuation extends Continuation {
    public SecurityCheckPolicy service;
    public Object result;
    public final SecurityCheckPolicy owner;
    public int label;

    public TaskContinuation(SecurityCheckPolicy owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureSecurityRecord(this);
    }
}
