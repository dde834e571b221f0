package app.repository;

import com.bumptech.glide.f_2;

import coroutines.Continuation;
import core.Unit;
import functions.CoroutineAction;
import internal.SuspendLambda;
import scope.CoroutineScope;

/**
 * Coroutine body that reads the bypassed domains from the preference manager.
 */
public final class GetBypassedDomainsLambda extends SuspendLambda implements CoroutineAction {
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
        // The value from invokeSuspend is returned so the caller receives the domains.
        return ((GetBypassedDomainsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Called with the resume value before the read.
        f_2.s0(obj);
        return this.dataSource.preferenceManager.getBypassedDomains();
    }
}
