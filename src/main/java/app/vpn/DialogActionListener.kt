/*
 * Maps an integer action code to one host callback for a dialog button click. Most codes give
 * haptic feedback, run the matching nullable callback and then dismiss. An unset callback is
 * skipped, so the dialog still closes.
 */
package app.vpn

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mirera.vgep.activity.SubscriptionActivity
import com.bumptech.glide.f_2

class DialogActionListener(
    val host: DialogManager,
    val dialog: AlertDialog,
    val action: Int
) : View.OnClickListener {

    /**
     * Same listener with the first two arguments swapped, so call sites can pass the dialog before
     * the host.
     */
    constructor(dialog: AlertDialog, host: DialogManager, action: Int) : this(host, dialog, action)

    override fun onClick(v: View?) {
        when (action) {
            // Each haptic branch force-unwraps v, so a null view throws NullPointerException
            // before the callback runs.
            0 -> { f_2.performHapticClick(v!!); host.dataMapper?.invoke(); dialog.dismiss() }
            1 -> {
                f_2.performHapticClick(v!!)
                // Opens the subscription screen from the host's context, tagging the intent with a
                // "from" extra that names the ad blocker screen as the source.
                host.context.startActivity(Intent(host.context, SubscriptionActivity::class.java).apply {
                    putExtras(Bundle().apply { putString("from", "AD BLOCKER SCREEN") })
                })
                dialog.dismiss()
            }
            2 -> { f_2.performHapticClick(v!!); host.onAccept?.invoke(); dialog.dismiss() }
            3 -> { f_2.performHapticClick(v!!); host.onDecline?.invoke(); dialog.dismiss() }
            4 -> { f_2.performHapticClick(v!!); host.onDismissCallback?.invoke(); dialog.dismiss() }
            5 -> { f_2.performHapticClick(v!!); host.onLogout?.invoke(); dialog.dismiss() }
            6 -> { f_2.performHapticClick(v!!); host.closeRef?.invoke(); dialog.dismiss() }
            7 -> { f_2.performHapticClick(v!!); host.onDeleteCallback?.invoke(); dialog.dismiss() }
            8 -> { f_2.performHapticClick(v!!); host.onRateSubmit?.invoke(); dialog.dismiss() }
            // Closes first and skips haptics, so the callback runs after dismissal and a null view
            // is tolerated; code 10 reaches the same callback in the opposite order.
            9 -> { dialog.dismiss(); host.chatRouter?.invoke() }
            10 -> { f_2.performHapticClick(v!!); host.chatRouter?.invoke(); dialog.dismiss() }
            11 -> { f_2.performHapticClick(v!!); host.chatNavigator?.invoke(); dialog.dismiss() }
            12 -> { f_2.performHapticClick(v!!); host.onPlanSelect?.invoke(); dialog.dismiss() }
            13 -> { f_2.performHapticClick(v!!); host.primaryCallback?.invoke(); dialog.dismiss() }
            // Only closes the dialog; no host callback runs.
            14 -> { f_2.performHapticClick(v!!); dialog.dismiss() }
            15 -> { f_2.performHapticClick(v!!); host.onSubscribe?.invoke(); dialog.dismiss() }
            16 -> { f_2.performHapticClick(v!!); host.onLoadCallback?.invoke(); dialog.dismiss() }
            17 -> { f_2.performHapticClick(v!!); host.retryRef?.invoke(); dialog.dismiss() }
            18 -> { f_2.performHapticClick(v!!); host.onCloseCallback?.invoke(); dialog.dismiss() }
            // Codes 18 and 19 trigger the same close callback.
            19 -> { f_2.performHapticClick(v!!); host.onCloseCallback?.invoke(); dialog.dismiss() }
            20 -> { f_2.performHapticClick(v!!); host.onRetry?.invoke(); dialog.dismiss() }
            21 -> { f_2.performHapticClick(v!!); host.onRefresh?.invoke(); dialog.dismiss() }
            22 -> { f_2.performHapticClick(v!!); host.onSkip?.invoke(); dialog.dismiss() }
            23 -> { f_2.performHapticClick(v!!); host.tracker?.invoke(); dialog.dismiss() }
            // Like code 9, this dismisses first with no haptics. Unknown codes such as 27 reach
            // the same fallback callback, but with haptics and with dismissal last.
            24 -> { dialog.dismiss(); host.mapperFallback?.invoke() }
            25 -> { f_2.performHapticClick(v!!); host.referralHandler?.invoke(); dialog.dismiss() }
            26 -> { f_2.performHapticClick(v!!); host.userMapper?.invoke(); dialog.dismiss() }

            else -> { f_2.performHapticClick(v!!); host.mapperFallback?.invoke(); dialog.dismiss() }
        }
    }
}
