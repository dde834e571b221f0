/*
 * When run, brings the active tunnel down and then records a vpn_turned_off analytics event
 * through VpnTimeCheckWorker.logAnalyticsEvent. create copies the worker into a new instance and
 * stores the coroutine scope in result, and invokeSuspend uses that scope as the error-log tag.
 * Any Exception is logged and rethrown.
 */
package app.vpn;

import android.os.Bundle;

import com.mirera.vgep.Application;
import com.mirera.vgep.util.VpnTimeCheckWorker;

import shared.backend.ConnectionInfo;
import shared.backend.TunnelManager2;
import shared.backend.TunnelState;

/**
 * Disconnects VPN after the user's remaining time expires.
 */
public final class VpnTimeExpiryDisconnect extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object result;
    public final VpnTimeCheckWorker worker;

    public VpnTimeExpiryDisconnect(VpnTimeCheckWorker worker, kotlin.coroutines.Continuation completion) {
        // The arity is fixed at 2 to match Function2.invoke(scope, completion).
        super(2, completion);
        this.worker = worker;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        VpnTimeExpiryDisconnect action = new VpnTimeExpiryDisconnect(worker, completion);
        action.result = value;
        return action;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((VpnTimeExpiryDisconnect) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.result;
        try {
            TunnelManager2 backend = Application.Companion.getInstance().backend;
            // If there is no backend or no active tunnel, nothing is turned off, but the analytics
            // event below is still logged.
            if (backend != null) {
                ConnectionInfo tunnel = backend.getActiveTunnel();
                if (tunnel != null) {
                    // Requests the DOWN state for the current tunnel, passing the backend's active
                    // config as the third argument.
                    backend.setState(tunnel, TunnelState.DOWN, backend.getActiveConfig());
                }
            }
            VpnTimeCheckWorker worker = this.worker;
            Bundle bundle = new Bundle();
            VpnTimeCheckWorker source = this.worker;
            // The event carries vpn_status off and a description naming the worker's runtime
            // class; unlike the AI timer variant, it has no triggered_by key.
            bundle.putString("vpn_status", "off");
            bundle.putString(
                    "description",
                    "function: disconnectVpnAsync() - class: " + source.getClass().getName()
                            + " purpose: time expired"
            );
            VpnTimeCheckWorker.logAnalyticsEvent(worker, "vpn_turned_off", bundle);
            return kotlin.Unit.INSTANCE;
        } catch (Exception error) {
            android.util.Log.e(scope.getClass().getSimpleName(), "Error disconnecting VPN: " + error.getMessage());
            // The exception is rethrown after logging, so the coroutine ends in failure instead of
            // returning Unit.
            throw error;
        }
    }
}
