package app.vpn;

import com.mirera.vgep.util.AiVpnTimeCheckWorker;

/**
 * Invokes the callback stored in {@link AiVpnTimeCheckWorker#analyticsScope}, if any.
 */
public final class AiVpnTimeCheckCallbackInvoker extends mm.i implements um.c_2 {
    public AiVpnTimeCheckCallbackInvoker(int arity, km.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        return new AiVpnTimeCheckCallbackInvoker(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnTimeCheckCallbackInvoker) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        // Reads the static once so the null check and the call see the same value.
        um.a_2 callback = AiVpnTimeCheckWorker.analyticsScope;
        if (callback != null) {
            callback.invoke();
            return gm.y_2.a;
        }
        // A null result means no callback was set; Unit means it ran.
        return null;
    }
}
