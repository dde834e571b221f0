/*
 * Resumption frame for QuotaRepositoryImpl.loadServerQuota. Its invokeSuspend feeds the resume
 * value back in by calling that method with null and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationE extends ContinuationImpl {
    public QuotaRepositoryImpl savedOwner;
    public String text;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Object result;
    public int label;
    public final QuotaRepositoryImpl owner;

    public ServerRepositoryContinuationE(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 turns into -2147483647; the OR adds the sign bit and leaves 1 in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadServerQuota(null, this);
    }
}
