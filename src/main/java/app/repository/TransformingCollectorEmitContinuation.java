/*
 * Suspension frame for LogMappingFlow.emit. It is built from a plain Continuation and re-enters
 * emit with a null value and this frame when resumed.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class TransformingCollectorEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LogMappingFlow owner;

    public TransformingCollectorEmitContinuation(LogMappingFlow logMappingFlow, Continuation continuation) {
        super(continuation);
        this.owner = logMappingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 turns into -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
