/*
 * Holds resume state for QuotaRepositoryImpl.recordUsage and re-invokes it with nulls, two zero
 * longs and itself when resumed.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationG extends ContinuationImpl {
    /**
     * text is not written by this class; it is left for the owner method's own use.
     */
    public String text;
    public Object result;
    public int label;
    public final QuotaRepositoryImpl owner;

    public ServerRepositoryContinuationG(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.recordUsage(null, null, null, 0L, 0L, this);
    }
}
