/*
 * A coroutine body that returns Hysteria2Server.INSTANCE.getStats() without suspending. invoke
 * builds a fresh instance through create and starts it with Unit as the resume value.
 */
package app.handshake;

/**
 * Fetches current Hysteria2 server statistics.
 */
public final class Hysteria2StatsFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The no-argument form passes a null completion.
     */
    public Hysteria2StatsFetcher() {
        super(2, null);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is dropped, so the new instance carries only the completion.
        return new Hysteria2StatsFetcher(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((Hysteria2StatsFetcher) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        return com.mirera.hysteria2.Hysteria2Server.INSTANCE.getStats();
    }

    /**
     * create uses this form with arity 2, which matches the two-argument invoke.
     */
    public Hysteria2StatsFetcher(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }
}
