/*
 * Handles the user cancelling the ad consent dialog: it records a cancellation analytics event,
 * runs the supplied callback, then stops the controller's dialog countdown if there is one.
 */
package com.mirera.vpn;

import app.analytics.AnalyticsTracker;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import bundles.StringFormatter;
import kotlin.jvm.functions.Function0;
public final class CancelConsentListener implements DialogInterface.OnCancelListener {
    public final VpnAdController controller;
    public final Function0 callback;

    public CancelConsentListener(VpnAdController controller, Function0 action) {
        this.controller = controller;
        this.callback = action;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        VpnAdController controller = this.controller;
        AnalyticsTracker.trackDefault(controller.analytics, "ads_concent_dialog", StringFormatter.bundleOf("action", "cancelled", "description", "Ad consent dialog cancelled by user"));
        this.callback.invoke();
        // The countdown is cancelled only after the callback returns, so a callback that throws
        // leaves it running; a null dialogTimer is skipped.
        CountDownTimer timer = controller.dialogTimer;
        if (timer != null) {
            timer.cancel();
        }
    }
}
