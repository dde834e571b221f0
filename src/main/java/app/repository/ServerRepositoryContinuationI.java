/*
 * Resumption frame for QuotaRepositoryImpl.updateSession. It keeps the resume value and label and
 * offers slots for a string, a SessionUpdateRequest and two objects.
 */
package app.repository;

import com.mirera.domain.model.SessionUpdateRequest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class ServerRepositoryContinuationI extends ContinuationImpl {
    public QuotaRepositoryImpl savedOwner;
    public String text;
    /**
     * This class never assigns request or the other slots; only the owner method can fill them
     * before suspending.
     */
    public SessionUpdateRequest request;
    public Object firstValue;
    public Object result;
    public final QuotaRepositoryImpl owner;
    public int label;
    public Object secondValue;

    public ServerRepositoryContinuationI(QuotaRepositoryImpl quotaRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = quotaRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSession(null, null, this);
    }
}
