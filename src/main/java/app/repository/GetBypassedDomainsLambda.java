/*
 * Suspend block whose result is the bypassed domains read from the data source's preference
 * manager. create rebinds the captured data source to a new continuation, and invoke runs that
 * copy with Unit as the resume value.
 */
package app.repository;

import com.bumptech.glide.f_2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import scope.CoroutineScope;

public final class GetBypassedDomainsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsDataSource dataSource;

    public GetBypassedDomainsLambda(PrefsDataSource prefsDataSource, Continuation continuation) {
        super(2, continuation);
        this.dataSource = prefsDataSource;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GetBypassedDomainsLambda(this.dataSource, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetBypassedDomainsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through f_2.throwIfFailure before the read. The body never
        // suspends, so one call yields the stored value.
        f_2.throwIfFailure(obj);
        return this.dataSource.preferenceManager.getBypassedDomains();
    }
}
