/*
 * Saved state for a suspended BypassListProvider.getBypassedHosts call; on resumption it stores
 * the result and calls getBypassedHosts again on the same provider, passing itself.
 */
package app.vpn;

public final class MonitorStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BypassListProvider owner;
    public Object result;
    public int label;
    public final BypassListProvider provider;

    public MonitorStepContinuation(final BypassListProvider provider, final kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        this.provider = provider;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit flags a resume, so the call continues from label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.provider.getBypassedHosts(this);
    }
}
