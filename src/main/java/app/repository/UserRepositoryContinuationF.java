/*
 * Resumption frame for UserRepositoryImpl.loadWithContext, with slots for a value, a string, a
 * List, a Context and a flag. invokeSuspend re-enters loadWithContext with null and itself.
 */
package app.repository;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.List;

public final class UserRepositoryContinuationF extends ContinuationImpl {
    public Object value;
    public String text;
    public List list;
    public Context context;
    public boolean flag;
    public final UserRepositoryImpl owner;
    public Object result;
    public int label;

    public UserRepositoryContinuationF(UserRepositoryImpl userRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Label 1 becomes -2147483647, negative like every flagged label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadWithContext(null, this);
    }
}
