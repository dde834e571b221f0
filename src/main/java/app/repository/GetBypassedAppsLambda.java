/*
 * Suspend block that reads the bypassed apps from the reader's preference manager and hands that
 * value back as its result. create copies the reader onto a new continuation, and invoke runs the
 * copy once.
 */
package app.repository;

import com.bumptech.glide.f_2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import scope.CoroutineScope;

public final class GetBypassedAppsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthPreferenceReader reader;

    public GetBypassedAppsLambda(AuthPreferenceReader authPreferenceReader, Continuation continuation) {
        super(2, continuation);
        this.reader = authPreferenceReader;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GetBypassedAppsLambda(this.reader, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the blocks that write preferences, invoke returns invokeSuspend's value, so
        // callers get the stored apps rather than Unit.
        return ((GetBypassedAppsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        f_2.throwIfFailure(obj);
        return this.reader.preferenceManager.getBypassedApps();
    }
}
