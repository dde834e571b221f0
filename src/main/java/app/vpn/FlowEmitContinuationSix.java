package app.vpn;

/**
 * Continuation frame for a suspending emit on the held collector.
 */
public final class FlowEmitContinuationSix extends mm.c_2 {
    public Object result;
    public int label;
    public final in.a1_2 collector;

    public FlowEmitContinuationSix(final in.a1_2 collector, final km.c_2 continuation) {
        this.collector = collector;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sign bit marks a resumed call so emit reuses this frame instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit((Object)null, this);
    }
}
