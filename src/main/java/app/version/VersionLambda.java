/*
 * Wraps a Backend so that a coroutine can fetch its version. invoke makes a fresh instance through
 * create, runs invokeSuspend once and returns that run's value. That value is whatever
 * source.getVersion() gives, after the resumed result has passed through f_2.throwIfFailure.
 */
package app.version;

import com.bumptech.glide.f_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import shared.backend.Backend;

// Suspend lambda that returns the version reported by the backend
public final class VersionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Backend source;

    public VersionLambda(Backend source, Continuation cont) {
        super(2, cont);
        this.source = source;
    }

    @Override
    public final Continuation create(Object value, Continuation cont) {
        return new VersionLambda(source, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        // Unlike the other lambdas here, the value from invokeSuspend is returned rather than
        // replaced by Unit.
        return ((VersionLambda) this.create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f_2.throwIfFailure(result);
        return source.getVersion();
    }
}
