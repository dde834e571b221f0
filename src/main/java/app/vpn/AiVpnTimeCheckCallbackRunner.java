package app.vpn;

import com.mirera.vgep.util.AiVpnTimeCheckWorker;

/**
 * Invokes the callback stored in {@link AiVpnTimeCheckWorker#analyticsScope}, if any.
 */
public final class AiVpnTimeCheckCallbackRunner extends mm.i implements um.c_2 {
    public AiVpnTimeCheckCallbackRunner(int arity, km.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        return new AiVpnTimeCheckCallbackRunner(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnTimeCheckCallbackRunner) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        // Reads the field once so a concurrent reset cannot slip in between the check and the
        // call.
        um.a_2 callback = AiVpnTimeCheckWorker.analyticsScope;
        if (callback != null) {
            callback.invoke();
            return gm.y_2.a;
        }
        // Null means no callback was present.
        return null;
    }
}
