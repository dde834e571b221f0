/*
 * Acts as a no-argument callback for the splash screen's app-open ad: variant 0 only logs that the
 * ad was shown, while any other variant ends the ad phase and resumes the splash flow.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.CompanySplashActivity;
import com.bumptech.glide.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompanySplashCallback implements Function0 {
    public final int variant;
    public final CompanySplashActivity activity;

    public CompanySplashCallback(CompanySplashActivity companySplashActivity, int variant) {
        this.variant = variant;
        this.activity = companySplashActivity;
    }

    @Override
    public final Object invoke() {
        int which = this.variant;
        Unit unit = Unit.INSTANCE;
        CompanySplashActivity companySplashActivity = this.activity;
        switch (which) {
            case 0:
                int stability = CompanySplashActivity.stability;
                f_2.logDebug(companySplashActivity, "Mirera/CompanySplashActivity: Open App Ad shown");
                return unit;
            default:
                // adShowing is cleared before continueFlow runs, so the flow already sees the ad
                // as finished.
                companySplashActivity.adShowing = false;
                companySplashActivity.continueFlow();
                return unit;
        }
    }
}
