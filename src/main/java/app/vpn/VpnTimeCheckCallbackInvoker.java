package app.vpn;

import com.mirera.vgep.util.VpnTimeCheckWorker;

import app.ui.handlers.FraudDetectionViewModelAccess;

/**
 * Invokes the callback stored in {@link VpnTimeCheckWorker#callback}, if any.
 */
public final class VpnTimeCheckCallbackInvoker extends mm.i implements um.c_2 {
    public VpnTimeCheckCallbackInvoker(int arity, km.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        return new VpnTimeCheckCallbackInvoker(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnTimeCheckCallbackInvoker) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        // Reads the static field once so a concurrent clear cannot cause a null call between the
        // check and the invoke.
        FraudDetectionViewModelAccess callback = VpnTimeCheckWorker.callback;
        if (callback != null) {
            callback.invoke();
            return gm.y_2.a;
        }
        // Returns null instead of Unit when no callback is registered, so callers can tell that
        // nothing ran.
        return null;
    }
}
