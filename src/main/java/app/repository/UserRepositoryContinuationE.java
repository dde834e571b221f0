/*
 * Suspension frame for UserRepositoryImpl.updateValue that stores each resume value and calls
 * updateValue again with two nulls and itself.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class UserRepositoryContinuationE extends ContinuationImpl {
    public UserRepositoryImpl savedOwner;
    /**
     * value and text have no writer in this class; they are left for updateValue.
     */
    public Object value;
    public String text;
    public final UserRepositoryImpl owner;
    public Object result;
    public int label;

    public UserRepositoryContinuationE(UserRepositoryImpl userRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateValue(null, null, this);
    }
}
