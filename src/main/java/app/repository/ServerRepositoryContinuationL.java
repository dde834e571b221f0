/*
 * Suspension frame for QuotaRepositoryImpl.syncQuota. That method takes only a continuation, so
 * invokeSuspend re-enters it with this frame alone.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationL extends ContinuationImpl {
    public QuotaRepositoryImpl savedOwner;
    public String text;
    /**
     * savedNumber and value have no writer in this class; they are room for syncQuota's own
     * values.
     */
    public int savedNumber;
    public Object result;
    public final QuotaRepositoryImpl owner;
    public Object value;
    public int label;

    public ServerRepositoryContinuationL(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncQuota(this);
    }
}
