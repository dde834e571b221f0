/*
 * Suspension frame for SessionRepository.refreshCounters, which takes only a continuation;
 * invokeSuspend passes this frame straight back into it.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationG extends ContinuationImpl {
    public SessionRepository savedOwner;
    /**
     * savedNumber and savedLong have no writer here; they are room for refreshCounters' own int
     * and long.
     */
    public int savedNumber;
    public long savedLong;
    public Object result;
    public int label;
    public final SessionRepository owner;

    public SessionRepositoryContinuationG(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshCounters(this);
    }
}
