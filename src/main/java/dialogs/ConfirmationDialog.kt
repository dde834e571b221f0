/*
 * Wraps a platform AlertDialog for the cancel-plan confirmation. Callers set the callback, call
 * show, and later call dismiss, which closes the dialog and forgets it.
 */
package dialogs

import android.app.AlertDialog
import android.content.Context
import com.mirera.vgep.R

/** Asks the user to confirm cancelling the plan; the confirm button runs [onDeleteClick]. */
class ConfirmationDialog(private val context: Context) {

    /**
     * Read when the button is pressed, not when show runs, so it may be set after show. When it is
     * null, confirming just closes the dialog.
     */
    var onDeleteClick: (() -> Unit)? = null

    private var dialog: AlertDialog? = null

    fun show() {
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.confirmation_cancel_subscription_title)
            .setMessage(R.string.confirmation_cancel_subscription_message)
            .setPositiveButton(R.string.confirmation_confirm) { _, _ -> onDeleteClick?.invoke() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Does nothing when no dialog is showing or it was already dismissed.
     */
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
