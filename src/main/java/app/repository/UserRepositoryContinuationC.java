/*
 * Resumption frame for UserRepositoryImpl.syncPreferences. It offers slots for three objects, a
 * Serializable, a SharedPreferenceManager and a long next to the resume value and label.
 */
package app.repository;

import com.mirera.data.local.prefs.SharedPreferenceManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.io.Serializable;

public final class UserRepositoryContinuationC extends ContinuationImpl {
    public UserRepositoryImpl savedOwner;
    public Object firstValue;
    public Object secondValue;
    public Object thirdValue;
    public Serializable serializable;
    /**
     * preferenceManager and the other slots are never assigned here; syncPreferences is left to
     * fill them before suspending.
     */
    public SharedPreferenceManager preferenceManager;
    public long savedLong;
    public final UserRepositoryImpl owner;
    public Object result;
    public int label;

    public UserRepositoryContinuationC(UserRepositoryImpl userRepositoryImpl, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userRepositoryImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null as the first argument and this frame as the continuation.
        return this.owner.syncPreferences(null, this);
    }
}
