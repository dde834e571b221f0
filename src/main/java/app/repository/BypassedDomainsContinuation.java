/*
 * Suspension frame that records each resume value and re-enters PrefsDataSource.loadPreferences
 * with itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class BypassedDomainsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PrefsDataSource owner;

    public BypassedDomainsContinuation(PrefsDataSource prefsDataSource, ContinuationImpl continuation) {
        super(continuation);
        this.owner = prefsDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit keeps the lower bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPreferences(this);
    }
}
