package app.vpn;

import com.mirera.vgep.Application;

/**
 * Checks whether the current tunnel is up and logs the result for the AI timer.
 */
public final class AiVpnConnectionStateChecker extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2 {
    public Object result;

    public AiVpnConnectionStateChecker(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        AiVpnConnectionStateChecker checker = new AiVpnConnectionStateChecker(2, completion);
        checker.result = value;
        return checker;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnConnectionStateChecker) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        // The scope from create serves as the logging tag.
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.result;
        try {
            f7.h_2 manager = Application.Companion.getInstance().backend;
            f7.q_2 tunnel;
            // A null backend or null tunnel yields false before the state is queried.
            boolean connected = manager != null
                    && ((tunnel = manager.e) != null && manager.a(tunnel) == f7.p_2.UP);
            com.bumptech.glide.f_2.logDebug(scope, "AI VPN check connection: " + connected);
            return connected;
        } catch (Exception error) {
            // Errors are treated as disconnected so the AI timer does not fail here.
            g0.j0_2.q("AI VPN error checking VPN state: ", error.getMessage(), scope);
            return false;
        }
    }
}
