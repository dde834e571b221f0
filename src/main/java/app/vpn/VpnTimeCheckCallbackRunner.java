/*
 * Invokes the callback in the static VpnTimeCheckWorker.callback field, if present, and returns
 * without suspending. invoke builds a new instance through create and starts it with Unit as the
 * resume value.
 */
package app.vpn;

import com.mirera.vgep.util.VpnTimeCheckWorker;

import app.ui.handlers.FraudDetectionViewModelAccess;

/**
 * Invokes the callback stored in {@link VpnTimeCheckWorker#callback}, if any.
 */
public final class VpnTimeCheckCallbackRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public VpnTimeCheckCallbackRunner(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // create drops the value argument and passes only the completion.
        return new VpnTimeCheckCallbackRunner(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnTimeCheckCallbackRunner) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        // A single read of the static field means the value checked for null is the one invoked,
        // even under concurrent reassignment.
        FraudDetectionViewModelAccess callback = VpnTimeCheckWorker.callback;
        if (callback != null) {
            callback.invoke();
            return kotlin.Unit.INSTANCE;
        }
        // Only reached when the field was null, so the result is null instead of Unit.
        return null;
    }
}
