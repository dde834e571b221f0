package app.vpn;

import com.mirera.vgep.Application;

/**
 * Checks whether the current tunnel is up and logs the result for the AI timer.
 */
public final class AiVpnConnectionStateChecker extends mm.i
        implements um.c_2 {
    public Object result;

    public AiVpnConnectionStateChecker(int arity, km.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        AiVpnConnectionStateChecker checker = new AiVpnConnectionStateChecker(2, completion);
        checker.result = value;
        return checker;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnConnectionStateChecker) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        // The scope from create serves as the logging tag.
        fn.b0 scope = (fn.b0) this.result;
        try {
            f7.h_2 manager = Application.Companion.getInstance().backend;
            f7.q_2 tunnel;
            // A null backend or null tunnel yields false before the state is queried.
            boolean connected = manager != null
                    && ((tunnel = manager.e) != null && manager.a(tunnel) == f7.p_2.UP);
            com.bumptech.glide.f_2.j0(scope, "AI VPN check connection: " + connected);
            return connected;
        } catch (Exception error) {
            // Errors are treated as disconnected so the AI timer does not fail here.
            g0.j0_2.q("AI VPN error checking VPN state: ", error.getMessage(), scope);
            return false;
        }
    }
}
