/*
 * Suspension frame for QuotaRepositoryImpl.resetQuota that stores the delivered value and calls
 * resetQuota with two nulls and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationJ extends ContinuationImpl {
    public QuotaRepositoryImpl savedOwner;
    public String text;
    public final QuotaRepositoryImpl owner;
    public int label;
    public Object result;

    public ServerRepositoryContinuationJ(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 5 becomes -2147483643 after the OR, and any flagged label is negative.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resetQuota(null, null, this);
    }
}
