/*
 * Holds the result and label of a suspended HandlerUtilsKt.safeSuspendedReturn call and re-enters
 * that call with itself on resumption.
 */
package app.vpn;

import com.mirera.vgep.util.HandlerUtilsKt;

public final class SafeSuspendedReturnContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object owner;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit tells the callee to continue from the stored step.
        this.label |= Integer.MIN_VALUE;
        return HandlerUtilsKt.safeSuspendedReturn(null, null, this);
    }

    public SafeSuspendedReturnContinuation(final kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
