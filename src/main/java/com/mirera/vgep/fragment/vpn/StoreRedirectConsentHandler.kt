/*
 * Handles a rating value by first sending an analytics event carrying that rating, then building
 * and caching the consent dialog on the fragment's dialog manager and asking the manager to show
 * it. The dialog's two buttons and its dismissal are routed back into the manager through listener
 * objects, each given a distinct integer.
 */
package com.mirera.vgep.fragment.vpn

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import app.vpn.DialogActionListener
import app.vpn.DialogDismissListener

/**
 * Logs the store redirect consent event for the given rating and shows the store redirect consent dialog,
 * creating it on first use.
 */
internal class StoreRedirectConsentHandler(
    private val fragment: VpnConnectionFragment
) : (Int) -> Unit {
    override fun invoke(ratingValue: Int) {
        val bundle = Bundle().apply {
            putInt("rating_value", ratingValue)
        }
        fragment.inAppRatingManager.analyticsTracker.track(
            "inapp_rating_store_redirect_consent",
            bundle,
            EventCategory.UI_INTERACTION
        )

        // The event is tracked even without a dialog manager; in that case nothing is shown.
        val dialogManager = fragment.dialogManager ?: return
        // The dialog is built once and then reused; if building throws, the field stays null and
        // the build is tried again on the next call.
        if (dialogManager.storeRedirectConsentDialog == null) {
            val context = dialogManager.context
            try {
                val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_store_redirect_consent, null)
                val dialog: AlertDialog = AlertDialog.Builder(context).create()
                dialog.setView(view)
                // ColorDrawable(0) is fully transparent, so the window shows only the inflated
                // layout.
                dialog.window?.setBackgroundDrawable(ColorDrawable(0))
                dialog.setCancelable(false)
                val googlePlayRedirect = view.findViewById<ConstraintLayout>(R.id.cl_google_play_redirect)
                val maybeLaterButton = view.findViewById<Button>(R.id.buton_may_be_later)
                dialog.setOnDismissListener(DialogDismissListener(dialogManager, 5))
                googlePlayRedirect.setOnClickListener(DialogActionListener(dialogManager, dialog, 7))
                maybeLaterButton.setOnClickListener(DialogActionListener(dialogManager, dialog, 8))
                dialogManager.storeRedirectConsentDialog = dialog
            } catch (e: Exception) {
                f_2.logDebug(
                    dialogManager,
                    "${dialogManager.tag} - Error setting up store redirect consent dialog: ${e.message}"
                )
            }
        }
        dialogManager.showDialog(dialogManager.storeRedirectConsentDialog, "StoreRedirectConsentDialog")
    }
}
