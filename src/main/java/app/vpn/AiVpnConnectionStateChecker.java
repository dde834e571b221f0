/*
 * Reports, as a boxed boolean, whether the app backend has an active tunnel in the UP state.
 * create stores the coroutine scope in result, and invokeSuspend reads it back for the debug log
 * and the error-log tag. Any Exception raised during the check yields false instead of
 * propagating.
 */
package app.vpn;

import com.mirera.vgep.Application;

import shared.backend.ConnectionInfo;
import shared.backend.TunnelManager2;
import shared.backend.TunnelState;

/**
 * Checks whether the current tunnel is up and logs the result for the AI timer.
 */
public final class AiVpnConnectionStateChecker extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create, not a resume value; the invokeSuspend parameter
     * with the same name is the resume value.
     */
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
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.result;
        try {
            TunnelManager2 manager = Application.Companion.getInstance().backend;
            ConnectionInfo tunnel;
            // The short-circuit order matters: with no backend or no active tunnel, getState is
            // never called and the result is false.
            boolean connected = manager != null
                    && ((tunnel = manager.getActiveTunnel()) != null && manager.getState(tunnel) == TunnelState.UP);
            com.bumptech.glide.f_2.logDebug(scope, "AI VPN check connection: " + connected);
            return connected;
        } catch (Exception error) {
            // The log tag is the simple name of the scope's runtime class, so this path relies on
            // create having stored a non-null scope.
            android.util.Log.e(scope.getClass().getSimpleName(), "AI VPN error checking VPN state: " + error.getMessage());
            return false;
        }
    }
}
