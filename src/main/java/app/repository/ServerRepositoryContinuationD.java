/*
 * Suspension frame for QuotaRepositoryImpl.fetchQuota. When resumed, it stores the value, sets the
 * label's sign bit and calls fetchQuota with two nulls and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationD extends ContinuationImpl {
    /**
     * None of the fields from savedOwner through savedNumber is written here; they hold the owner
     * method's values across a suspension.
     */
    public QuotaRepositoryImpl savedOwner;
    public String text;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public int savedNumber;
    public Object result;
    public int label;
    public final QuotaRepositoryImpl owner;

    public ServerRepositoryContinuationD(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchQuota(null, null, this);
    }
}
