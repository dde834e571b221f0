package app.ui.handlers;

import com.mirera.vpn.OnTimerExpired;
import com.mirera.vpn.VpnTimerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The countdown-finished callback of a VpnTimerManager target (VpnTimerManager constructs it with
 * variant 3; the activity view-model lambdas of variants 0 to 2 are constructed by no file).
 */
public final class FraudDetectionViewModelAccess implements Function0 {
    public final int variant;
    public final Object target;

    public FraudDetectionViewModelAccess(Object obj, int variant) {
        this.variant = variant;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            default:
                OnTimerExpired onCountdownFinished = ((VpnTimerManager) this.target).onCountdownFinished;
                // The countdown callback may be unset; in that case nothing runs and Unit is still
                // returned.
                if (onCountdownFinished != null) {
                    onCountdownFinished.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
