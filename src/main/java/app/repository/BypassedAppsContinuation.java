package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
/**
 * Suspension frame for readOnIo, which keeps the resume result and state label.
 */
public final class BypassedAppsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthPreferenceReader owner;

    public BypassedAppsContinuation(AuthPreferenceReader authPreferenceReader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authPreferenceReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells readOnIo to reuse this frame rather than allocate a new one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.readOnIo(this);
    }
}
