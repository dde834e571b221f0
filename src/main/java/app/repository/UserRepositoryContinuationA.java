/*
 * Resumption frame for UserRepositoryImpl.processList, with slots for two strings, a List and an
 * Iterator. invokeSuspend stores the resume value and calls processList with null and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Iterator;
import java.util.List;

public final class UserRepositoryContinuationA extends ContinuationImpl {
    public UserRepositoryImpl savedOwner;
    public String firstText;
    /**
     * list and iterator are never set here; they are room for processList's values across a
     * suspension.
     */
    public List list;
    public Iterator iterator;
    public String secondText;
    public Object result;
    public int label;
    public final UserRepositoryImpl owner;

    public UserRepositoryContinuationA(UserRepositoryImpl userRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processList(null, this);
    }
}
