/*
 * Suspension frame for SessionRepository.startSession that records each resume value and calls
 * startSession again with three nulls and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationK extends ContinuationImpl {
    public SessionRepository savedOwner;
    /**
     * firstText, secondText and value are not written by this class; they are left for
     * startSession.
     */
    public String firstText;
    public String secondText;
    public Object value;
    public final SessionRepository owner;
    public Object result;
    public int label;

    public SessionRepositoryContinuationK(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.startSession(null, null, null, this);
    }
}
