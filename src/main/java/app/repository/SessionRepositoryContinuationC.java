/*
 * Resumption frame for SessionRepository.countConnectionsOnDate that stores the resume value and
 * calls that method with null and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationC extends ContinuationImpl {
    public Object result;
    public int label;
    public final SessionRepository owner;

    public SessionRepositoryContinuationC(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 2 turns into -2147483646 after the OR.
        this.label |= Integer.MIN_VALUE;
        return this.owner.countConnectionsOnDate(null, this);
    }
}
