/*
 * Suspension frame for QuotaRepositoryImpl.logFirestoreOperation, re-entered with null, null,
 * false, null, null and itself as arguments.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationF extends ContinuationImpl {
    public Object result;
    public int label;
    public final QuotaRepositoryImpl owner;

    public ServerRepositoryContinuationF(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With label 0 the OR yields -2147483648, Integer.MIN_VALUE itself; whatever label holds,
        // the result is negative.
        this.label |= Integer.MIN_VALUE;
        return this.owner.logFirestoreOperation(null, null, false, null, null, this);
    }
}
