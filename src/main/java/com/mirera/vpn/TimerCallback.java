/*
 * Forwards a timer expiry from an AiVpnTimerManager to its onTimerExpired callback; kind 0 first
 * logs that the expiry arrived from a worker, and any other kind forwards it without logging.
 */
package com.mirera.vpn;

import com.bumptech.glide.f_2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
public final class TimerCallback implements Function0 {
    public final int kind;
    public final AiVpnTimerManager manager;

    public TimerCallback(AiVpnTimerManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AiVpnTimerManager manager = this.manager;
                f_2.logDebug(manager, "Mirera/ui/AiVpnTimerManager AI timer expired callback from worker");
                // The callback is read into a local once, so the null check and the call use the
                // same reference; with no callback set, the expiry is dropped without error.
                VpnCallbackLambda expiredCallback = manager.onTimerExpired;
                if (expiredCallback != null) {
                    expiredCallback.invoke();
                }
                return Unit.INSTANCE;
            default:
                VpnCallbackLambda callback = this.manager.onTimerExpired;
                if (callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
