/*
 * Calls the Function0 stored in the static AiVpnTimeCheckWorker.analyticsScope field, if one is
 * set, and completes at once. Each invoke creates a new instance through create and resumes it
 * with Unit.
 */
package app.vpn;

import com.mirera.vgep.util.AiVpnTimeCheckWorker;

/**
 * Invokes the callback stored in {@link AiVpnTimeCheckWorker#analyticsScope}, if any.
 */
public final class AiVpnTimeCheckCallbackRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public AiVpnTimeCheckCallbackRunner(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Only the completion is carried over; the value passed in is not stored.
        return new AiVpnTimeCheckCallbackRunner(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnTimeCheckCallbackRunner) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        // A single read keeps the checked value and the invoked value identical, even if the field
        // is reassigned concurrently.
        kotlin.jvm.functions.Function0 callback = AiVpnTimeCheckWorker.analyticsScope;
        if (callback != null) {
            callback.invoke();
            return kotlin.Unit.INSTANCE;
        }
        // This is reached only when the field was null, so the coroutine finishes with null
        // instead of Unit.
        return null;
    }
}
