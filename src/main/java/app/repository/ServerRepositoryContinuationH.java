/*
 * Suspension frame for QuotaRepositoryImpl.updateQuotaState. It has slots for two strings, a
 * ServerQuotaState, two ints and two objects that the owner method may keep across suspensions.
 */
package app.repository;

import com.mirera.domain.model.ServerQuotaState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationH extends ContinuationImpl {
    public QuotaRepositoryImpl savedOwner;
    public String firstText;
    public String secondText;
    public ServerQuotaState quotaState;
    public int firstNumber;
    public int secondNumber;
    public Object firstValue;
    public Object secondValue;
    public Object result;
    public final QuotaRepositoryImpl owner;
    public int label;

    public ServerRepositoryContinuationH(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 4 becomes -2147483644 here; only the sign bit changes, and updateQuotaState is
        // re-entered with null, null and 0.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateQuotaState(null, null, 0, this);
    }
}
