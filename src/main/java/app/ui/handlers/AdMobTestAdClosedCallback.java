/*
 * Serves as a no-argument callback that writes an ad-closed line to the AdMobTestActivity log; the
 * variant picked at construction decides which ad kind the message names, and invoke always
 * returns Unit.
 */
package app.ui.handlers;

import com.mirera.vgep.activity.AdMobTestActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdMobTestAdClosedCallback implements Function0 {
    public final int variant;
    public final AdMobTestActivity activity;

    public AdMobTestAdClosedCallback(AdMobTestActivity adMobTestActivity, int variant) {
        this.variant = variant;
        this.activity = adMobTestActivity;
    }

    @Override
    public final Object invoke() {
        int which = this.variant;
        Unit unit = Unit.INSTANCE;
        AdMobTestActivity adMobTestActivity = this.activity;
        // Only 0 selects the interstitial message; every other variant, such as 1, falls to the
        // rewarded message.
        switch (which) {
            case 0:
                int interstitialStability = AdMobTestActivity.stability;
                adMobTestActivity.logMessage("Interstitial ad was closed");
                return unit;
            default:
                int rewardedStability = AdMobTestActivity.stability;
                adMobTestActivity.logMessage("Rewarded ad was closed");
                return unit;
        }
    }
}
