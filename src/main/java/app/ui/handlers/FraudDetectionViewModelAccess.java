package app.ui.handlers;

import com.mirera.vgep.activity.FraudDetectionActivity;
import com.mirera.vpn.OnTimerExpired;
import com.mirera.vpn.VpnTimerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Variants 0 to 2 treat the target as FraudDetectionActivity; any other value treats it as
 * VpnTimerManager, so the cast fails if the variant and target type disagree.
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
            case 0:
                return ((FraudDetectionActivity) this.target).getDefaultViewModelProviderFactory();
            case 1:
                return ((FraudDetectionActivity) this.target).getViewModelStore();
            case 2:
                return ((FraudDetectionActivity) this.target).getDefaultViewModelCreationExtras();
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
