/*
 * Resumption frame for QuotaRepositoryImpl.clearQuota. invokeSuspend records the value it is
 * resumed with and re-enters clearQuota with two nulls and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationK extends ContinuationImpl {
    /**
     * savedOwner and text are never set here and are left for the owner method.
     */
    public QuotaRepositoryImpl savedOwner;
    public String text;
    public final QuotaRepositoryImpl owner;
    public Object result;
    public int label;

    public ServerRepositoryContinuationK(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearQuota(null, null, this);
    }
}
