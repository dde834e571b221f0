/*
 * Resumption frame for SessionRepository.collectStats, with slots for three objects, a
 * SessionType2, an int and three longs. invokeSuspend stores the resume value and re-enters
 * collectStats with itself alone.
 */
package app.repository;

import vpn.entity.SessionType2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SessionRepositoryContinuationH extends ContinuationImpl {
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public SessionType2 sessionType;
    public int savedNumber;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public int label;
    public final SessionRepository owner;
    public Object result;

    public SessionRepositoryContinuationH(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 3 becomes -2147483645; only the sign bit is added.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectStats(this);
    }
}
