/*
 * Handles a click on the ad consent dialog, with the action fixed by the kind given at
 * construction. Kinds 0 and 1 are the cancel paths (button and background), 2 accepts watching an
 * ad, and any other value is the premium button. Every path tracks an "ads_concent_dialog" event
 * with its own action, cancels the controller's shared dialog timer if one is set, closes the
 * dialog and runs onConfirm. Only the order differs: cancel paths run onConfirm first, while
 * accept and premium close everything before calling it.
 */
package com.mirera.vpn

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

/**
 * Consent dialog click route chosen by [kind]: 0 cancel, 1 background cancel, 2 accept (watch ad),
 * else premium. Tracks analytics, cancels the dialog timer and runs [onConfirm].
 */
internal class ConsentDialogClickListener(
    private val adConsentHandler: VpnAdController,
    private val dialog: AlertDialog,
    private val onConfirm: () -> Unit,
    private val kind: Int,
) : View.OnClickListener {
    /** Same listener with the callback passed before the dialog. */
    constructor(
        adConsentHandler: VpnAdController,
        onConfirm: () -> Unit,
        dialog: AlertDialog,
        kind: Int,
    ) : this(adConsentHandler, dialog, onConfirm, kind)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                adConsentHandler.analytics.track(
                    "ads_concent_dialog",
                    Bundle().apply {
                        putString("action", "cancelled")
                        putString("description", "Ad consent dialog cancelled by user")
                    },
                )
                // On both cancel paths the callback runs first, then the dialog is cancelled and
                // the timer is stopped last.
                onConfirm()
                adConsentHandler.cancelDialogSafely(dialog)
                adConsentHandler.dialogTimer?.cancel()
            }
            1 -> {
                adConsentHandler.analytics.track(
                    "ads_concent_dialog",
                    Bundle().apply {
                        putString("action", "cancelled_background")
                        putString("description", "Ad consent dialog cancelled by clicking background")
                    },
                )
                onConfirm()
                adConsentHandler.cancelDialogSafely(dialog)
                adConsentHandler.dialogTimer?.cancel()
            }
            2 -> {
                // view is force-unwrapped, so onClick(null) with kind 2 or above throws
                // NullPointerException before anything is tracked.
                performHapticClick(view!!)
                adConsentHandler.analytics.track(
                    "ads_concent_dialog",
                    Bundle().apply {
                        putString("action", "accepted")
                        putString("description", "User accepted to watch ad")
                    },
                )
                // The timer is stopped before the dialog is dismissed, and onConfirm runs last,
                // which is the reverse of the cancel paths.
                adConsentHandler.dialogTimer?.cancel()
                adConsentHandler.dismissDialogSafely(dialog)
                onConfirm()
            }
            else -> {
                performHapticClick(view!!)
                adConsentHandler.analytics.track(
                    "ads_concent_dialog",
                    Bundle().apply {
                        putString("action", "premium_clicked")
                        putString("description", "User clicked premium button instead of watching ad")
                    },
                )
                adConsentHandler.dialogTimer?.cancel()
                adConsentHandler.dismissDialogSafely(dialog)
                onConfirm()
            }
        }
    }
}
