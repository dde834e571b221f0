package app.vpn;

import com.mirera.vgep.util.VpnTimeCheckWorker;

import app.ui.handlers.FraudDetectionViewModelAccess;

/**
 * Invokes the callback stored in {@link VpnTimeCheckWorker#callback}, if any.
 */
public final class VpnTimeCheckCallbackRunner extends mm.i implements um.c_2 {
    public VpnTimeCheckCallbackRunner(int arity, km.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        return new VpnTimeCheckCallbackRunner(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnTimeCheckCallbackRunner) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        // Reads the static once so the null check and the call use the same reference.
        FraudDetectionViewModelAccess callback = VpnTimeCheckWorker.callback;
        if (callback != null) {
            callback.invoke();
            return gm.y_2.a;
        }
        // Null signals that no callback was registered; Unit means it was invoked.
        return null;
    }
}
