/*
 * Runs the callback held in the static VpnTimeCheckWorker.callback field once per start, without
 * suspending. invoke creates a fresh instance through create and resumes it with Unit.
 */
package app.vpn;

import com.mirera.vgep.util.VpnTimeCheckWorker;

import app.ui.handlers.FraudDetectionViewModelAccess;

/**
 * Invokes the callback stored in {@link VpnTimeCheckWorker#callback}, if any.
 */
public final class VpnTimeCheckCallbackInvoker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public VpnTimeCheckCallbackInvoker(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is not kept; only the completion goes to the new instance.
        return new VpnTimeCheckCallbackInvoker(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnTimeCheckCallbackInvoker) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        // The field is copied to a local so the null check and the call use the same object, even
        // if another thread replaces the field in between.
        FraudDetectionViewModelAccess callback = VpnTimeCheckWorker.callback;
        if (callback != null) {
            callback.invoke();
            return kotlin.Unit.INSTANCE;
        }
        // When no callback is set, the coroutine completes with null rather than Unit.
        return null;
    }
}
