/*
 * Suspension frame for HandlerUtilsKt.safeSuspended; when resumed it stores the result and
 * re-enters safeSuspended with itself.
 */
package app.vpn;

import com.mirera.vgep.util.HandlerUtilsKt;

public final class SafeSuspendedContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object owner;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The set sign bit marks this as a resumption of the saved label.
        this.label |= Integer.MIN_VALUE;
        return HandlerUtilsKt.safeSuspended(null, null, this);
    }

    public SafeSuspendedContinuation(final kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
