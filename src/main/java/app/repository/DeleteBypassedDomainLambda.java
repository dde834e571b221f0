/*
 * Suspend block that passes one domain to deleteBypassedDomain on the data source's preference
 * manager. create copies the captured fields onto a new continuation, invoke runs that copy once,
 * and invokeSuspend first hands the resume value to f_2.throwIfFailure.
 */
package app.repository;

import com.bumptech.glide.f_2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import scope.CoroutineScope;

public final class DeleteBypassedDomainLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrefsDataSource dataSource;
    public final String domain;

    public DeleteBypassedDomainLambda(PrefsDataSource prefsDataSource, String str, Continuation continuation) {
        super(2, continuation);
        this.dataSource = prefsDataSource;
        this.domain = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteBypassedDomainLambda(this.dataSource, this.domain, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and never used again. Any first argument that is neither
        // a CoroutineScope nor null throws ClassCastException here.
        DeleteBypassedDomainLambda deleteBypassedDomainLambda = (DeleteBypassedDomainLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteBypassedDomainLambda.invokeSuspend(unit);
        // invokeSuspend returns Unit on every path, so dropping its result loses nothing.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f_2.throwIfFailure(obj);
        this.dataSource.preferenceManager.deleteBypassedDomain(this.domain);
        return Unit.INSTANCE;
    }
}
