/*
 * Reports a reward period to onPeriod and then asks the controller to preload ads; kind 0 reports
 * VIDEO_PERIOD and any other kind reports INTERSTITIAL_PERIOD.
 */
package com.mirera.vpn;

import app.dispatch.DispatchFunction;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.vpn.RewardTimePeriod;

public final class PeriodCallback implements Function0 {
    public final int kind;
    public final DispatchFunction onPeriod;
    public final VpnAdController controller;

    public PeriodCallback(DispatchFunction dispatchFunction, VpnAdController vpnAdController, int kind) {
        this.kind = kind;
        this.onPeriod = dispatchFunction;
        this.controller = vpnAdController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RewardTimePeriod period = RewardTimePeriod.VIDEO_PERIOD;
                // preloadAds runs only after onPeriod returns, so if the period handler throws, no
                // preload is started.
                this.onPeriod.invoke(period);
                this.controller.preloadAds();
                break;
            default:
                RewardTimePeriod period2 = RewardTimePeriod.INTERSTITIAL_PERIOD;
                this.onPeriod.invoke(period2);
                this.controller.preloadAds();
                break;
        }
        return Unit.INSTANCE;
    }
}
