/*
 * Saved state for a suspended flowops.a1_2 emit call, resumed by invokeSuspend when the awaited
 * value arrives.
 */
package app.vpn;

public final class FlowEmitContinuationEight extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final flowops.a1_2 collector;

    public FlowEmitContinuationEight(final flowops.a1_2 collector, final kotlin.coroutines.Continuation continuation) {
        this.collector = collector;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Setting the sign bit tells emit it is resuming this frame, so it picks up at the stored
        // label.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit((Object)null, this);
    }
}
