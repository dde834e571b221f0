/*
 * When run, turns off the active tunnel and then records a vpn_turned_off analytics event through
 * AiVpnTimeCheckWorker.logAnalyticsEvent. create copies the worker into a new instance and stores
 * the coroutine scope in result, and invokeSuspend later uses that scope for the error-log tag.
 * Failures are logged and rethrown, not swallowed.
 */
package app.vpn;

import android.os.Bundle;

import com.mirera.vgep.Application;
import com.mirera.vgep.util.AiVpnTimeCheckWorker;

import shared.backend.ConnectionInfo;
import shared.backend.TunnelManager2;
import shared.backend.TunnelState;

/**
 * Disconnects VPN when AI time expires.
 */
public final class AiVpnTimeExpiryDisconnect extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object result;
    public final AiVpnTimeCheckWorker worker;

    public AiVpnTimeExpiryDisconnect(AiVpnTimeCheckWorker worker, kotlin.coroutines.Continuation completion) {
        // The arity is fixed at 2, matching Function2.invoke(scope, completion).
        super(2, completion);
        this.worker = worker;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        AiVpnTimeExpiryDisconnect action = new AiVpnTimeExpiryDisconnect(worker, completion);
        action.result = value;
        return action;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnTimeExpiryDisconnect) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.throwIfFailure(result);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.result;
        try {
            TunnelManager2 backend = Application.Companion.getInstance().backend;
            // With no backend or no active tunnel, the DOWN request is skipped, but the analytics
            // event below is still logged.
            if (backend != null) {
                ConnectionInfo tunnel = backend.getActiveTunnel();
                if (tunnel != null) {
                    // The backend's active config is fetched at call time and passed along with
                    // the DOWN state.
                    backend.setState(tunnel, TunnelState.DOWN, backend.getActiveConfig());
                }
            }
            AiVpnTimeCheckWorker worker = this.worker;
            Bundle bundle = new Bundle();
            AiVpnTimeCheckWorker source = this.worker;
            // The event carries vpn_status off, triggered_by ai_timer_expiry, and a description
            // that names the worker's runtime class.
            bundle.putString("vpn_status", "off");
            bundle.putString("triggered_by", "ai_timer_expiry");
            bundle.putString(
                    "description",
                    "function: disconnectVpnAsync() - class: " + source.getClass().getName()
                            + " - purpose: AI timer expired"
            );
            AiVpnTimeCheckWorker.logAnalyticsEvent(worker, "vpn_turned_off", bundle);
            return kotlin.Unit.INSTANCE;
        } catch (Exception error) {
            // The exception is rethrown after logging, so the coroutine fails instead of
            // completing with Unit.
            android.util.Log.e(scope.getClass().getSimpleName(), "AI VPN error disconnecting: " + error.getMessage());
            throw error;
        }
    }
}
