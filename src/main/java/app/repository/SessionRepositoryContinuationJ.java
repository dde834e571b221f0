/*
 * Resumption frame for SessionRepository.saveConnection. It holds five string slots, an Iterator
 * and a value alongside the resume value and label, and re-enters saveConnection with six nulls
 * and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Iterator;

public final class SessionRepositoryContinuationJ extends ContinuationImpl {
    public SessionRepository savedOwner;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public String fifthText;
    /**
     * iterator, like the string slots, is never assigned here and is left for saveConnection.
     */
    public Iterator iterator;
    public Object value;
    public final SessionRepository owner;
    public Object result;
    public int label;

    public SessionRepositoryContinuationJ(SessionRepository sessionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = sessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveConnection(null, null, null, null, null, null, this);
    }
}
