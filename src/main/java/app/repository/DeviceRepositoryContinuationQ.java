/*
 * Suspension frame for TimeBombRepositoryImpl.getInstallationRecord, re-entered from invokeSuspend
 * with null as the first argument and this frame as the continuation.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class DeviceRepositoryContinuationQ extends ContinuationImpl {
    public TimeBombRepositoryImpl savedOwner;
    public Object result;
    public Object value;
    public int label;
    public final TimeBombRepositoryImpl owner;

    public DeviceRepositoryContinuationQ(TimeBombRepositoryImpl timeBombRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = timeBombRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A label of 2 turns into -2147483646, since only the sign bit is added.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getInstallationRecord(null, this);
    }
}
