/*
 * Fills the watch-ad dialog's message with the minutes to earn and, if hasTimer is set, starts an
 * auto-accept countdown. Nothing is changed when the dialog is not showing. The countdown lasts
 * three seconds and ticks once per second. It is started first and then registered with the
 * controller through setDialogTimer.
 */
package com.mirera.vpn

import android.app.AlertDialog
import android.widget.TextView
import com.mirera.vgep.R
import java.util.concurrent.TimeUnit

class AdDialogTextUpdater(
    private val dialog: AlertDialog,
    private val timeToEarn: Int,
    private val dialogController: VpnAdController,
    private val watchAdInfo: TextView,
    private val hasTimer: Boolean,
    private val timerText: TextView,
    private val onAccept: () -> Unit,
) {
    fun update() {
        // Update dialog text with minutes using string format from resources
        val context = dialogController.getContext()

        if (dialog.isShowing) {
            val currentMinutes = timeToEarn
            // Only exactly 1 takes the singular word; 0 and 2 both get the plural.
            val minuteWord = if (currentMinutes == 1) context.getString(R.string.minute) else context.getString(R.string.minutes)
            // The format receives the number first and the word second, for example 5 and the
            // plural word.
            val message = context.getString(R.string.watch_ad_description, currentMinutes, minuteWord)
            watchAdInfo.text = message

            // Start or restart ad consent countdown timer
            if (hasTimer) {
                val durationMillis = TimeUnit.SECONDS.toMillis(3)
                val intervalMillis = TimeUnit.SECONDS.toMillis(1)
                val timer = AdConsentCountdownTimer(
                    timerText = timerText,
                    dialogController = dialogController,
                    onAccept = onAccept,
                    dialog = dialog,
                    millisInFuture = durationMillis,
                    countDownInterval = intervalMillis
                )
                timer.start()
                dialogController.setDialogTimer(timer)
            } else {
                // Without a countdown, the label keeps the plain text with no seconds suffix.
                timerText.text = context.getString(R.string.watch_and_earn_time)
            }
        }
    }
}
