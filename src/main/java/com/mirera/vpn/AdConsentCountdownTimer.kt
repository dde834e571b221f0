/*
 * Counts down the ad consent dialog and accepts it automatically when time runs out. Each tick
 * rewrites the timer label with the whole seconds left. When the countdown finishes, it logs an
 * analytics event and runs onAccept only if the controller's activity is still alive. The dialog
 * is dismissed in both cases. timerText must be non-null by the first tick.
 */
package com.mirera.vpn

import app.analytics.AnalyticsTracker
import android.app.AlertDialog
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.os.bundleOf
import logging.Logger
import com.mirera.util.ViewUtils
import com.mirera.vgep.R
import java.util.concurrent.TimeUnit

class AdConsentCountdownTimer(
    private val timerText: TextView?,
    private val dialogController: VpnAdController,
    private val onAccept: () -> Unit,
    private val dialog: AlertDialog,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() { //user accepts automatically -> Go to Ad screen
        val description = "Ad consent dialog auto-accepted after countdown"
        AnalyticsTracker.trackDefault(dialogController.getAnalytics(), "ads_concent_dialog",
            bundleOf(
                "action" to "auto_accepted",
                "description" to description
            ))

        // Only auto-accept if Activity is still active (not finishing or destroyed)
        val activity = dialogController.getActivity()
        if (!activity.isFinishing && !activity.isDestroyed) {
            onAccept()
            dialogController.dismissDialogSafely(dialog)
        } else {
            Logger.debug(this, "Ad consent timer finished but activity is finishing/destroyed, not auto-accepting")
            dialogController.dismissDialogSafely(dialog)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Truncation alone would show 2999 ms as 2s. Adding one shows it as 3s, so the label
        // counts 3, 2, 1 instead of 2, 1, 0.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1 //add one sec for 2s:999ms not to be 2s
        val context = dialogController.getContext()
        // The label is the resource text followed by the suffix, for example " (3s)".
        ViewUtils.setTextSafely(timerText!!, context.resources.getString(R.string.watch_and_earn_time) + " (${seconds}s)")
    }
}
