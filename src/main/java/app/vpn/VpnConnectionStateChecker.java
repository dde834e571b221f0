/*
 * Returns a boxed boolean that is true only when the backend exists, has an active tunnel, and
 * reports that tunnel as UP. The scope given to create is kept in result and used for the debug
 * log and the error-log tag. Any Exception during the check is logged and turned into false.
 */
package app.vpn;

import com.mirera.vgep.Application;

import shared.backend.ConnectionInfo;
import shared.backend.TunnelManager2;
import shared.backend.TunnelState;

/**
 * Checks whether the current tunnel is up and logs the result.
 */
public final class VpnConnectionStateChecker extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Stores the CoroutineScope from create; the resume value arrives separately as the
     * invokeSuspend parameter of the same name.
     */
    public Object result;

    public VpnConnectionStateChecker(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        VpnConnectionStateChecker checker = new VpnConnectionStateChecker(2, completion);
        checker.result = value;
        return checker;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnConnectionStateChecker) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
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
            // With no backend or no active tunnel, the && chain stops early, so getState is not
            // called and connected is false.
            boolean connected = manager != null
                    && ((tunnel = manager.getActiveTunnel()) != null && manager.getState(tunnel) == TunnelState.UP);
            com.bumptech.glide.f_2.logDebug(scope, "customCheckVpnConnection: " + connected);
            return connected;
        } catch (Exception error) {
            // The tag comes from the scope's runtime class, so the error path needs the scope that
            // create stored to be non-null.
            android.util.Log.e(scope.getClass().getSimpleName(), "Error checking VPN state: " + error.getMessage());
            return false;
        }
    }
}
