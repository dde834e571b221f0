/*
 * Resumption frame for SessionRepository.updateSession that keeps the resume value and label, and
 * re-enters updateSession with null and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationE extends ContinuationImpl {
    /**
     * savedOwner is not assigned in this class; only the owner method can fill it.
     */
    public SessionRepository savedOwner;
    public Object result;
    public int label;
    public final SessionRepository owner;

    public SessionRepositoryContinuationE(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateSession(null, this);
    }
}
