/*
 * Suspension frame for SessionRepository.closeSession, re-entered from invokeSuspend with null as
 * the first argument and this frame as the continuation.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationI extends ContinuationImpl {
    /**
     * savedOwner is never written by this class and is left for closeSession to fill.
     */
    public SessionRepository savedOwner;
    public Object result;
    public int label;
    public final SessionRepository owner;

    public SessionRepositoryContinuationI(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.closeSession(null, this);
    }
}
