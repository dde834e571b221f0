/*
 * Suspension frame for UserRepositoryImpl.logFirestoreOperation, re-entered with null, null,
 * false, null, null and this frame after a resume.
 */
package app.repository;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class UserRepositoryContinuationB extends ContinuationImpl {
    public Object result;
    public int label;
    public final UserRepositoryImpl owner;

    public UserRepositoryContinuationB(UserRepositoryImpl userRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 2 becomes -2147483646; the OR only adds the sign bit.
        this.label |= Integer.MIN_VALUE;
        return this.owner.logFirestoreOperation(null, null, false, null, null, this);
    }
}
