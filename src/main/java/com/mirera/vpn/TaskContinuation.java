/*
 * Holds the suspended state of SecurityCheckPolicy.ensureSecurityRecord and re-enters that method
 * when the coroutine resumes.
 */
package com.mirera.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class TaskContinuation extends ContinuationImpl {
    public SecurityCheckPolicy service;
    public Object result;
    public final SecurityCheckPolicy owner;
    public int label;

    public TaskContinuation(SecurityCheckPolicy owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets label's sign bit so the method continues this frame
        // rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureSecurityRecord(this);
    }
}
