/*
 * Suspension frame for SessionRepository.countActiveConnections. invokeSuspend saves the delivered
 * value, flags the label and re-invokes that method with null and this frame.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationD extends ContinuationImpl {
    public Object result;
    public int label;
    public final SessionRepository owner;

    public SessionRepositoryContinuationD(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For label 0 the result is -2147483648.
        this.label |= Integer.MIN_VALUE;
        return this.owner.countActiveConnections(null, this);
    }
}
