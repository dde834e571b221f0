/*
 * Suspension frame for SessionRepository.loadSessions, re-entered with this frame as its only
 * argument once a resume value arrives.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationB extends ContinuationImpl {
    public SessionRepository savedOwner;
    public Object result;
    public int label;
    public final SessionRepository owner;

    public SessionRepositoryContinuationB(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes -2147483647; the sign bit is the only change.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSessions(this);
    }
}
