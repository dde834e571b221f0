/*
 * Resumption frame for TimeBombRepositoryImpl.createInstallationRecord. invokeSuspend saves the
 * delivered value, sets the label's sign bit and calls that method again with itself.
 */
package app.repository;

import com.mirera.domain.model.DeviceInstallationRecord;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class DeviceRepositoryContinuation extends ContinuationImpl {
    /**
     * This class never writes savedOwner, text or record; they are room for the owner method's
     * values across a suspension.
     */
    public TimeBombRepositoryImpl savedOwner;
    public String text;
    public DeviceInstallationRecord record;
    public final TimeBombRepositoryImpl owner;
    public Object result;
    public int label;

    public DeviceRepositoryContinuation(TimeBombRepositoryImpl timeBombRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = timeBombRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.createInstallationRecord(null, null, 0, this);
    }
}
