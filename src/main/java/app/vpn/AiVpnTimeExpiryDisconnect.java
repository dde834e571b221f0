package app.vpn;

import android.os.Bundle;

import com.mirera.vgep.Application;
import com.mirera.vgep.util.AiVpnTimeCheckWorker;

/**
 * Disconnects VPN when AI time expires.
 */
public final class AiVpnTimeExpiryDisconnect extends mm.i
        implements um.c_2 {
    public Object result;
    public final AiVpnTimeCheckWorker worker;

    public AiVpnTimeExpiryDisconnect(AiVpnTimeCheckWorker worker, km.c_2 completion) {
        super(2, completion);
        this.worker = worker;
    }

    @Override
    public final km.c_2 create(Object value, km.c_2 completion) {
        // Stores the scope in result so the error path can log against it.
        AiVpnTimeExpiryDisconnect action = new AiVpnTimeExpiryDisconnect(worker, completion);
        action.result = value;
        return action;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AiVpnTimeExpiryDisconnect) create((fn.b0) scope, (km.c_2) completion))
                .invokeSuspend(gm.y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lm.a_2 suspended = lm.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.f_2.s0(result);
        fn.b0 scope = (fn.b0) this.result;
        try {
            f7.h_2 backend = Application.Companion.getInstance().backend;
            // A missing backend or tunnel skips the shutdown but still records the analytics
            // event.
            if (backend != null) {
                f7.q_2 tunnel = backend.e;
                if (tunnel != null) {
                    backend.b(tunnel, f7.p_2.DOWN, backend.f);
                }
            }
            AiVpnTimeCheckWorker worker = this.worker;
            Bundle bundle = new Bundle();
            AiVpnTimeCheckWorker source = this.worker;
            bundle.putString("vpn_status", "off");
            // Tags the event so AI timer expiry can be told apart from the regular time-limit
            // disconnect.
            bundle.putString("triggered_by", "ai_timer_expiry");
            bundle.putString(
                    "description",
                    "function: disconnectVpnAsync() - class: " + source.getClass().getName()
                            + " - purpose: AI timer expired"
            );
            AiVpnTimeCheckWorker.logAnalyticsEvent(worker, "vpn_turned_off", bundle);
            return gm.y_2.a;
        } catch (Exception error) {
            g0.j0_2.q("AI VPN error disconnecting: ", error.getMessage(), scope);
            throw error;
        }
    }
}
