/*
 * Builds, caches and shows the app's modal dialogs, either from inflated layouts or from
 * AlertDialog.Builder. Each dialog is kept in a nullable field, so a later call reuses that
 * instance and only rebuilds it after the field has been cleared. Button handlers run callback
 * fields that the caller assigns beforehand. The shared slots onAccept, onDecline and
 * onDismissCallback are read when a button is tapped, not when the dialog is built, so whichever
 * callbacks were set last take effect. Every show path ends in showDialog, which refuses a null
 * dialog or a finishing or destroyed Activity. dismissAll and dismissAllDialogs dismiss dialogs
 * and clear cached fields, so the next show call builds a fresh instance.
 */
package app.vpn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.mirera.vgep.R
import com.bumptech.glide.f_2
import dialog.BigSaleDialogData
import dialog.MindsetDialogData
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Manages dialog lifecycle.
 */
class DialogManager(
    val context: Context,
    val offerInfo: BillingInfo? = null,
    val listener: MegaSaleOfferDialogData? = null,
) {
    /**
     * Prefix placed in front of the messages that showDialog and several catch blocks pass to
     * f_2.logDebug.
     */
    val logTag = "Acme/ui/DialogManager"

    // Dialog references
    var networkIssueDialog: AlertDialog? = null
    /**
     * A dialog field stays null until its show method builds that dialog. A non-null value means a
     * built instance exists for reuse; it does not mean the dialog is currently on screen.
     */
    var bigSaleDialog: AlertDialog? = null
    var promoDialog: AlertDialog? = null
    var infoDialog: AlertDialog? = null
    var errorDialogV2: AlertDialog? = null
    /**
     * The error dialog's inflated root is kept so that every showErrorDialog call can rewrite
     * tv_error_description on the cached dialog.
     */
    var errorView: View? = null
    var retryDialog: AlertDialog? = null
    var retryView: View? = null
    var hintDialog: AlertDialog? = null
    var hintView: View? = null
    var warningDialog: AlertDialog? = null
    var pendingDialog: AlertDialog? = null
    var devModeDialog: AlertDialog? = null
    /**
     * Kept so that showDevModeDialog can put new title and description texts into the already
     * built dialog on each call.
     */
    var devModeView: View? = null
    var importantInfoDialog: AlertDialog? = null
    /**
     * Kept so that showImportantInformationDialog can refresh the title, description and button
     * label of the cached dialog on each call.
     */
    var importantInfoView: View? = null
    var ratingDialog: AlertDialog? = null
    var ratingView: View? = null
    var upgradeAdBlockerDialog: AlertDialog? = null
    var offerDialog: AlertDialog? = null
    var subscriptionDialog: AlertDialog? = null
    var signOutDialog: AlertDialog? = null
    var sessionDialog: AlertDialog? = null
    var bannerDialog: AlertDialog? = null
    var helperDialog: AlertDialog? = null
    var messageDialog: AlertDialog? = null
    var signOutView: View? = null
    var deleteAccountDialog: AlertDialog? = null
    var sessionView: View? = null
    var dialogView: View? = null
    /**
     * setDeleteAccountLoading reads this view to reach the delete button, its spinner and its
     * label.
     */
    var deleteAccountView: View? = null

    var onRetryAction: (() -> Unit)? = null
    /**
     * Run first when the rating dialog's submit button is tapped, before onRatingSubmitted and
     * onRateClick.
     */
    var onRateSubmit: (() -> Unit)? = null
    var onConfirmAction: (() -> Unit)? = null
    var onCancelAction: (() -> Unit)? = null
    var primaryFunctionRef: FunctionReferenceImpl? = null
    var secondaryFunctionRef: FunctionReferenceImpl? = null
    var onUpgradeAction: (() -> Unit)? = null
    var onLoginAction: (() -> Unit)? = null
    var onCloseAction: (() -> Unit)? = null
    var onContinueAction: (() -> Unit)? = null
    var onSkipAction: (() -> Unit)? = null
    var onFinishAction: (() -> Unit)? = null
    var onRefreshAction: (() -> Unit)? = null

    /**
     * Dismiss all dialogs.
     */
    fun dismissAllDialogs() {
        f_2.logDebug(this, "$logTag dismissAllDialogs CALLED")
        // The safe call skips every entry that is null, such as a dialog that was never built.
        listOf<AlertDialog?>(
            networkIssueDialog, bigSaleDialog, warningDialog, null,
            retryDialog, pendingDialog, hintDialog, infoDialog, promoDialog,
            devModeDialog, importantInfoDialog, ratingDialog, subscriptionDialog,
            upgradeAdBlockerDialog, deleteAccountDialog, signOutDialog, sessionDialog,
            bannerDialog, helperDialog,
            upgradeToUseChromeExtensionDialog, linkDevicesSuccessDialog, null, null, null,
            offerDialog, messageDialog,
        ).forEach { dialog -> dialog?.dismiss() }
        // Clearing a field forces the next show call to inflate a new dialog instead of reusing
        // the dismissed one. Clearing the matching view field keeps per-call text updates pointed
        // at the new layout.
        networkIssueDialog = null
        bigSaleDialog = null
        pendingDialog = null
        warningDialog = null
        promoDialog = null
        infoDialog = null
        errorDialogV2 = null
        errorView = null
        retryDialog = null
        retryView = null
        hintDialog = null
        devModeDialog = null
        devModeView = null
        importantInfoDialog = null
        importantInfoView = null
        ratingDialog = null
        subscriptionDialog = null
        deleteAccountDialog = null
        deleteAccountView = null
        signOutDialog = null
        signOutView = null
        sessionDialog = null
        sessionView = null
        bannerDialog = null
        messageDialog = null
        helperDialog = null
    }
    /**
     * Builds the error dialog on first use. On every call it turns the raw error text into a
     * description plus a suggestion, then shows the dialog. InflateParams is suppressed because
     * the layout is inflated with a null parent, which suits a view handed to a dialog.
     */
    @SuppressLint("InflateParams")
    fun showErrorDialog(error: String) {
        // Only the first call, or the first call after the field is cleared, inflates the layout.
        // Later calls reuse errorView and change only its text.
        if (errorDialogV2 == null) {
            try {
                val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_error, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                // A transparent window background hides the default dialog frame, so only the
                // layout's own card appears.
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                // requireViewById throws when the id is missing from the layout. The catch below
                // then leaves errorDialogV2 null, and showDialog returns without showing anything.
                val btnRetry = dialog.requireViewById<Button>(R.id.btn_retry)
                alertDialog.setOnDismissListener { }
                btnRetry.setOnClickListener {
                    alertDialog.dismiss()
                }
                // The last setCancelable call is the one in force. Back presses and outside taps
                // do not close this dialog; only the retry button does.
                alertDialog.setCancelable(false)
                errorDialogV2 = alertDialog
                errorView = dialog
            } catch (ex: Exception) {
                f_2.logDebug(this, "dev123 restart vpn dialog exception: ${ex.message}")
            }
        }

        // Parse error to determine if it's internet-related or service-related
        val errorDescription = when {
            error.contains("Connection reset", ignoreCase = true) ||
                error.contains("connection was aborted", ignoreCase = true) ||
                error.contains("connection closed", ignoreCase = true) ||
                error.contains("socket closed", ignoreCase = true) ->
                context.getString(R.string.error_connection_lost)
            error.contains("timeout", ignoreCase = true) ||
                error.contains("timed out", ignoreCase = true) ->
                context.getString(R.string.error_connection_timeout)
            error.contains("UnknownHostException", ignoreCase = true) ||
                error.contains("unable to resolve host", ignoreCase = true) ||
                error.contains("no address associated", ignoreCase = true) ->
                context.getString(R.string.error_dns_resolution)
            // The status codes are plain substring tests with case sensitivity on. Case makes no
            // difference for digits, so the flag only matters for the phrase tests beside them.
            error.contains("404", ignoreCase = false) ||
                error.contains("not found", ignoreCase = true) ->
                context.getString(R.string.error_server_not_found)
            error.contains("500", ignoreCase = false) ||
                error.contains("internal server error", ignoreCase = true) ->
                context.getString(R.string.error_server_internal)
            error.contains("503", ignoreCase = false) ||
                error.contains("service unavailable", ignoreCase = true) ->
                context.getString(R.string.error_server_unavailable)
            error.contains("network is unreachable", ignoreCase = true) ||
                error.contains("no route to host", ignoreCase = true) ->
                context.getString(R.string.error_network_unreachable)
            // Any message that mentions "certificate" or "handshake" lands here, unless an earlier
            // branch has already matched it.
            error.contains("SSLException", ignoreCase = true) ||
                error.contains("certificate", ignoreCase = true) ||
                error.contains("handshake", ignoreCase = true) ->
                context.getString(R.string.error_ssl_connection)
            error.contains("connection refused", ignoreCase = true) ->
                context.getString(R.string.error_connection_refused)
            else -> context.getString(R.string.error_speed_test_failed)
        }

        // The suggestion is chosen on its own rules, separate from the description. "Connection
        // reset by peer" gives error_connection_lost plus error_suggestion_network_check.
        // "connection closed" also gets error_connection_lost, but falls to the generic retry
        // suggestion, because this block tests only "Connection reset".
        val suggestion = when {
            error.contains("Connection reset", ignoreCase = true) ||
                error.contains("timeout", ignoreCase = true) ||
                error.contains("network is unreachable", ignoreCase = true) ->
                context.getString(R.string.error_suggestion_network_check)
            error.contains("UnknownHostException", ignoreCase = true) ||
                error.contains("unable to resolve host", ignoreCase = true) ->
                context.getString(R.string.error_suggestion_dns_check)
            error.contains("500", ignoreCase = false) ||
                error.contains("503", ignoreCase = false) ->
                context.getString(R.string.error_suggestion_server_issue)
            else -> context.getString(R.string.error_suggestion_retry)
        }

        // The description and the suggestion are separated by one blank line.
        val finalMessage = errorDescription + "\n\n" + suggestion

        // If building the dialog failed, errorView is null and the text update is skipped. The
        // next line then passes a null dialog, which showDialog refuses.
        errorView?.findViewById<TextView>(R.id.tv_error_description)?.text = finalMessage

        showDialog(errorDialogV2, "ErrorDialogV2")
    }

    /**
     * The single gate every show method goes through. It returns quietly when the dialog was never
     * built, refuses when the hosting Activity can no longer show windows, and catches anything
     * show() throws, so callers never see an exception from it.
     */
    fun showDialog(dialog: AlertDialog?, name: String) {
        if (dialog == null) {
            f_2.logDebug(this, "$logTag: Cannot show $name - dialog is null")
            return
        }

        // FragmentActivity must be tested before Activity because it is a subclass; with the
        // branches reversed, the lifecycle check would never run. isAtLeast(CREATED) is false only
        // in the INITIALIZED and DESTROYED states. A context that is not an Activity passes this
        // check.
        val isSafeContext = when (context) {
            is FragmentActivity -> {
                !context.isFinishing &&
                    !context.isDestroyed &&
                    context.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
            }
            is Activity -> {
                !context.isFinishing && !context.isDestroyed
            }
            else -> true
        }

        if (!isSafeContext) {
            f_2.logDebug(dialog, "$logTag: Cannot show $name - context is not safe (activity finishing/destroyed)")
            return
        }

        // show() can still throw, for example WindowManager.BadTokenException when the window
        // token is gone. The exception is caught and reported through f_2.logDebug, so the calling
        // flow carries on without the dialog.
        try {
            dialog.show()
        } catch (e: Exception) {
            f_2.logDebug(dialog, "$logTag: Error showing $name: ${e.message}")
        }
    }

    // Callback storage
    var onAccept: (() -> Unit)? = null
    /**
     * These three slots are shared. onAccept drives the confirm buttons of the delete-account,
     * big-sale, dev-mode, important-information and ad-blocker upgrade dialogs. onDecline drives
     * the sign-out button and big-sale view plans. onDismissCallback drives the big-sale cancel
     * icon and the rating close icon.
     */
    var onDecline: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Replaces all three shared slots at once. Since dialogs read the slots at tap time, this also
     * rewires dialogs that are already built.
     */
    fun setCallbacks(
        onAccept: () -> Unit,
        onDecline: () -> Unit,
        onDismissCallback: () -> Unit,
    ) {
        this.onAccept = onAccept
        this.onDecline = onDecline
        this.onDismissCallback = onDismissCallback
    }

    @SuppressLint("InflateParams")
    fun showDeleteAccountDialog() {
        // The dialog is built once and reused until dismissAllDialogs clears it.
        if (deleteAccountDialog == null) {
        try {
            val dialog =
                LayoutInflater.from(context).inflate(R.layout.dialog_delete_account, null)
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setView(dialog)
            alertDialog.setCancelable(true)
            alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            val clDeleteMyAccountButton =
                dialog.requireViewById<ConstraintLayout>(R.id.clDeleteMyAccountButton)
            val clKeepMyAccountButton =
                dialog.requireViewById<ConstraintLayout>(R.id.clKeepMyAccountButton)
            val deleteAccountParentContainer: CardView =
                dialog.requireViewById<CardView>(R.id.card_delete)
            val clDeleteAccountRootContainer: ConstraintLayout =
                dialog.requireViewById(R.id.cl_delete_root_container)
            alertDialog.setOnDismissListener { }
            // Touches on a non-clickable child go to the nearest clickable ancestor. This empty
            // listener makes the card absorb its own taps, so only taps outside the card reach the
            // root container, whose listener dismisses the dialog.
            deleteAccountParentContainer.setOnClickListener { }
            clDeleteAccountRootContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            // Delete does not dismiss the dialog; it only runs onAccept. The dialog stays open so
            // that setDeleteAccountLoading can show progress, and the later false call is what
            // dismisses it.
            clDeleteMyAccountButton.setOnClickListener {
                onAccept?.invoke()
            }
            clKeepMyAccountButton.setOnClickListener {
                alertDialog.dismiss()
            }
            deleteAccountDialog = alertDialog
            deleteAccountView = dialog
        } catch (e: Exception) {
            f_2.logDebug(this, "DevModeNotificationDialog Exception: ${e.message}")
        }
        }
        showDialog(deleteAccountDialog, "DeleteAccountDialog")
    }

    /**
     * Drives the delete dialog's busy state. A true call disables the button, shows the spinner
     * and hides the label. A false call reverses those changes and dismisses the dialog.
     */
    fun setDeleteAccountLoading(isLoading: Boolean) {
        // A false call before the dialog was ever built has nothing to reset, so it returns
        // immediately.
        if (!isLoading && deleteAccountDialog == null) return
        // Reached with a null dialog only when isLoading is true. A loading call therefore builds
        // and shows the dialog first, so the spinner has a view to appear in.
        if (deleteAccountDialog == null) showDeleteAccountDialog()
        val button = deleteAccountView?.findViewById<ConstraintLayout>(R.id.clDeleteMyAccountButton)
        val progress = deleteAccountView?.findViewById<CircularProgressIndicator>(R.id.cpiDeleteAccountLoader)
        val text = deleteAccountView?.findViewById<TextView>(R.id.tvSendOtpText)

        // A disabled view does not run its click listener, so while loading, repeated taps cannot
        // run onAccept again.
        button?.isEnabled = !isLoading

        if (isLoading) {
            progress?.let { f_2.showView(it) }
            // INVISIBLE rather than GONE keeps the label's space in the layout, so the layout does
            // not shift while the spinner shows.
            text?.visibility = View.INVISIBLE
        } else {
            progress?.let { f_2.hideView(it) }
            text?.let { f_2.showView(it) }
            deleteAccountDialog?.dismiss()
        }
    }
     /**
      * Unlike most show methods here, there is no null check. Every call inflates a new layout and
      * overwrites signOutDialog and signOutView.
      */
     @SuppressLint("InflateParams")
     fun showSignOutDialog() {
        try {
            val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_sign_out, null)
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setView(dialog)
            alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            alertDialog.setCancelable(true)

            val clSignOutRootContainer: ConstraintLayout =
                dialog.requireViewById(R.id.cl_sign_out_root_container)
            val cardSignOut: CardView = dialog.requireViewById<CardView>(R.id.card_sign_out)
            val signOutCancelButton: Button = dialog.requireViewById<Button>(R.id.btn_cancel)
            val signOutButton: Button = dialog.requireViewById<Button>(R.id.btn_sign_out)
            val signOutLoader: CircularProgressIndicator =
                dialog.requireViewById<CircularProgressIndicator>(R.id.cpi_sign_out_loader)
            alertDialog.setOnDismissListener { }
            cardSignOut.setOnClickListener { }
            clSignOutRootContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            signOutCancelButton.setOnClickListener {
                alertDialog.dismiss()
            }
            // Sign out does not dismiss the dialog; it runs onDecline and leaves closing to that
            // callback or to a later dismissal.
            signOutButton.setOnClickListener {
                f_2.logDebug(
                    this@DialogManager,
                    "SCREEN SWITCH: LOGIN INITIATED FROM SIGN OUT DIALOG",
                )
                onDecline?.invoke()
            }
            signOutDialog = alertDialog
            signOutView = dialog
        } catch (e: Exception) {
            f_2.logDebug(this, "SIGN OUT DIALOG EXCEPTION: ${e.message}")
        }
        // If building threw, signOutDialog still holds whatever it held before, and that value is
        // what gets shown.
        showDialog(signOutDialog, "SignOutDialog")
    }

    fun showBigSaleDialog() {
        // Built once, so the price texts below are read only on the first build, or the first
        // build after the field is cleared.
        if (bigSaleDialog == null) {
            try {
                val dialog =
                    LayoutInflater.from(context).inflate(R.layout.big_sale_offer_dialog_layout, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                alertDialog.setCancelable(true)

                val subscribeCardButton: CardView = dialog.requireViewById<CardView>(R.id.card_subscribe_button)
                val viewPlansButton: CardView = dialog.requireViewById<CardView>(R.id.card_view_plans_button)
                val cancelButton: ImageView = dialog.requireViewById<ImageView>(R.id.iv_cancel_button)
                val parentContainer: ConstraintLayout =
                    dialog.requireViewById<ConstraintLayout>(R.id.cl_big_sale_parent_container)
                val clParentContainer: CardView = dialog.requireViewById<CardView>(R.id.card_big_offer_sale)
                val tvOfferPrice: TextView = dialog.requireViewById<TextView>(R.id.tv_offer_price)
                val tvOriginalPrice: TextView = dialog.requireViewById<TextView>(R.id.tv_original_price)
                val tvDescription: TextView = dialog.requireViewById<TextView>(R.id.tv_big_offer_description_text)

                // The texts come from offerInfo, which is fixed at construction. Without
                // offerInfo, the layout's own default texts stay in place.
                offerInfo?.let {
                    tvOfferPrice.text = it.offerPrice
                    tvOriginalPrice.text = it.originalPrice
                    tvDescription.text = it.description
                }

                alertDialog.setOnDismissListener { }
                clParentContainer.setOnClickListener { }
                // A tap outside the card closes the dialog without running any callback, unlike
                // the cancel icon, which also runs onDismissCallback.
                parentContainer.setOnClickListener {
                    alertDialog.dismiss()
                }

                // Each button dismisses first and then runs its shared slot: subscribe runs
                // onAccept, view plans runs onDecline and the cancel icon runs onDismissCallback.
                subscribeCardButton.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.invoke()
                }

                viewPlansButton.setOnClickListener {
                    alertDialog.dismiss()
                    onDecline?.invoke()
                }
                cancelButton.setOnClickListener {
                    alertDialog.dismiss()
                    onDismissCallback?.invoke()
                }
                bigSaleDialog = alertDialog
            } catch (e: Exception) {
                f_2.logDebug(this, "dev123 BIG SALE EXCEPTION: ${e.message}")
            }
        }
        showDialog(bigSaleDialog, "BigSaleOfferDialog")
    }




     @SuppressLint("InflateParams")
     fun showDevModeDialog(titleText: String, descriptionText: String) {
        // Built once; the title and description are applied after this block on every call.
        if (devModeDialog == null) {
            try {
                val dialog =
                    LayoutInflater.from(context).inflate(R.layout.dev_mode_notification_information_dialog_layout, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val btnContinue = dialog.requireViewById<Button>(R.id.dev_mode_btn_continue)
                val btnClose = dialog.requireViewById<ImageView>(R.id.dev_mode_btn_close)
                val cardContainer = dialog.requireViewById<CardView>(R.id.dev_mode_card)
                val dialogContainer = dialog.requireViewById<ConstraintLayout>(R.id.dev_mode_dialog_container)
                val tvDescription = dialog.requireViewById<TextView>(R.id.dev_mode_description)

                // Lets a description longer than its TextView's height scroll by touch inside the
                // dialog.
                tvDescription.movementMethod = ScrollingMovementMethod()
                alertDialog.setOnDismissListener { }
                cardContainer.setOnClickListener { }
                dialogContainer.setOnClickListener {
                    alertDialog.dismiss()
                }
                btnClose.setOnClickListener {
                    alertDialog.dismiss()
                }
                // Only continue runs onAccept. The close icon and outside taps just dismiss the
                // dialog.
                btnContinue.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.invoke()
                }
                devModeDialog = alertDialog
                devModeView = dialog
            } catch (e: Exception) {
                f_2.logDebug(this, "DevModeNotificationDialog Exception: ${e.message}")
            }
        }

        // These texts are set after the build block, so a reused dialog shows the newest texts. If
        // building failed, devModeView is null and both updates are skipped.
        devModeView?.findViewById<TextView>(
            R.id.dev_mode_title,
        )?.text = titleText
        devModeView?.findViewById<TextView>(
            R.id.dev_mode_description,
        )?.text = descriptionText

        showDialog(devModeDialog, "DevModeNotificationDialog")
    }

     @SuppressLint("InflateParams")
     fun showImportantInformationDialog(titleText: String, descriptionText: String, btnText: String) {
        // Built once, with continue wired to dismiss and then run onAccept. The three texts below
        // are refreshed on every call.
        if (importantInfoDialog == null) {
            try {
                val dialog =
                    LayoutInflater.from(context).inflate(R.layout.dialog_important_information, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val btnContinue = dialog.requireViewById<Button>(R.id.btn_continue)
                val cardContainer = dialog.requireViewById<CardView>(R.id.card_important_information)
                val dialogContainer = dialog.requireViewById<ConstraintLayout>(R.id.cl_parent_layout)
                alertDialog.setOnDismissListener { }
                cardContainer.setOnClickListener { }
                dialogContainer.setOnClickListener {
                    alertDialog.dismiss()
                }
                btnContinue.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.invoke()
                }
                importantInfoDialog = alertDialog
                importantInfoView = dialog
            } catch (e: Exception) {
                f_2.logDebug(this, "DevModeNotificationDialog Exception: ${e.message}")
            }
        }

        importantInfoView?.findViewById<TextView>(
            R.id.tv_dialog_title,
        )?.text = titleText
        importantInfoView?.findViewById<TextView>(
            R.id.tv_dialog_description,
        )?.text = descriptionText
        // The continue button's label is replaced on every call, so each caller chooses its own
        // wording.
        importantInfoView?.findViewById<Button>(
            R.id.btn_continue,
        )?.text = btnText

        showDialog(importantInfoDialog, "ImportantInformationDialog")
    }

     @SuppressLint("InflateParams")
     fun showNetworkIssueDialog() {
        // There is no try/catch here, so a missing view id in this layout throws out of this
        // method instead of leaving the field null.
        if (networkIssueDialog == null) {
            val dialog = LayoutInflater.from(context).inflate(R.layout.error_dialog_layout, null)
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setView(dialog)
            alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            alertDialog.setCancelable(true)

            val clErrorRootContainer: ConstraintLayout =
                dialog.requireViewById(R.id.cl_error_parent_container)
            val cardErrorParent: CardView = dialog.requireViewById<CardView>(R.id.card_error_dialog)
            val tryAgainButtonContainer: View =
                dialog.requireViewById<View>(R.id.try_again_button_container)
            alertDialog.setOnDismissListener { }
            cardErrorParent.setOnClickListener { }
            clErrorRootContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            // Try again only closes the dialog; it runs no callback.
            tryAgainButtonContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            networkIssueDialog = alertDialog
        }

        showDialog(networkIssueDialog, "NetworkIssueDialog")
    }

     @SuppressLint("InflateParams")
     fun showRatingDialog() {
        // Built once. The star choice and the typed text live in this instance, so they survive
        // later shows until the field is cleared.
        if (ratingDialog == null) {
            try {
                val dialog = LayoutInflater.from(context).inflate(R.layout.rating_dialog, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                alertDialog.setCancelable(true)

                // WRAP_CONTENT sizes the window to the layout instead of the default dialog width.
                alertDialog.window?.attributes = alertDialog.window?.attributes?.apply {
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }

                val btnSubmitRating: Button = dialog.requireViewById<Button>(R.id.button_submit_rating)
                val btnMaybeLater: Button = dialog.requireViewById<Button>(R.id.buton_may_be_later)
                val editTextField: EditText = dialog.requireViewById<EditText>(R.id.et_share_thoughts)
                val ivClose: ImageView = dialog.requireViewById<ImageView>(R.id.iv_rating_close_button)

                val stars = listOf(
                    dialog.requireViewById<ImageFilterView>(R.id.rating_star_1),
                    dialog.requireViewById<ImageFilterView>(R.id.rating_star_2),
                    dialog.requireViewById<ImageFilterView>(R.id.rating_star_3),
                    dialog.requireViewById<ImageFilterView>(R.id.rating_star_4),
                    dialog.requireViewById<ImageFilterView>(R.id.rating_star_5)
                )

                // Captured by the star and submit listeners. It starts at 0 (no star) and resets
                // only when the dialog is rebuilt.
                var selectedRating = 0

                // Every star is drawn unselected until the user taps one.
                updateStars(0, stars)
                alertDialog.setOnDismissListener { }


                // A star's rating is its index plus one. Tapping the third star, at index 2, sets
                // the rating to 3 and fills indices 0 to 2.
                stars.forEachIndexed { index, star ->
                    star.setOnClickListener {
                        selectedRating = index + 1
                        updateStars(selectedRating, stars)
                    }
                }

                // Order: dismiss, then onRateSubmit, then onRatingSubmitted with the rating and
                // typed text, then onRateClick only when the rating is at least STORE_RATING_MIN.
                // For example, 4 or 5 stars trigger onRateClick; 3 stars, or an untouched 0, do
                // not.
                btnSubmitRating.setOnClickListener {
                    alertDialog.dismiss()
                    onRateSubmit?.invoke()
                    onRatingSubmitted?.invoke(selectedRating, editTextField.text.toString())
                    if (selectedRating >= STORE_RATING_MIN) onRateClick?.invoke()
                }

                btnMaybeLater.setOnClickListener {
                    alertDialog.dismiss()
                    onRatingDismissed?.invoke()
                }

                // The close icon runs the shared onDismissCallback and then onRatingClosed, while
                // maybe-later runs only onRatingDismissed.
                ivClose.setOnClickListener {
                    alertDialog.dismiss()
                    onDismissCallback?.invoke()
                    onRatingClosed?.invoke()
                }

                ratingDialog = alertDialog
                ratingView = dialog
            } catch (e: Exception) {
                f_2.logDebug(this, "$logTag - Error setting up rating dialog: ${e.message}")
            }
        }

        showDialog(ratingDialog, "RatingDialog")
    }


     fun showUpgradeAdBlockerDialog() {
        // Built once. Subscribe dismisses and runs onAccept; the cancel icon and container taps
        // only dismiss.
        if (upgradeAdBlockerDialog == null) {
            try {
                val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_ad_blocker_subscription, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val subscribeToPremiumButton = dialog.requireViewById<ConstraintLayout>(R.id.cl_premium_button)
                val cancelButton = dialog.requireViewById<ImageView>(R.id.iv_cancel_button)
                val parentContainer = dialog.requireViewById<ConstraintLayout>(R.id.cl_premium_access_parent_container)

                alertDialog.setOnDismissListener { }

                parentContainer.setOnClickListener {
                    alertDialog.dismiss()
                }

                cancelButton.setOnClickListener {
                    alertDialog.dismiss()
                }

                subscribeToPremiumButton.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.invoke()
                }

                upgradeAdBlockerDialog = alertDialog
            } catch (e: Exception) {
                f_2.logDebug(this, "$logTag UPGRADE TO USE CHROME EXCEPTION: ${e.message}")
            }
        }

        showDialog(upgradeAdBlockerDialog, "UpgradeToUseAdBlockerDialog")
    }

    // --- The home screen's dialogs (offer data, mega sale, server guidance, what's new, rating) ---

    var mindsetDialogData: MindsetDialogData? = null
    /**
     * Both fields are set only by the secondary constructor. showMegaSaleOfferDialog reads
     * mindsetDialogData when it builds its message.
     */
    var bigSaleDialogData: BigSaleDialogData? = null

    /** The home's constructor: the big-sale texts come from [bigSale], the mega-sale texts from [mindset]. */
    constructor(context: Context, mindset: MindsetDialogData, bigSale: BigSaleDialogData) : this(
        context,
        BillingInfo(
            offerPrice = bigSale.lowestPriceForProduct,
            originalPrice = "",
            description = context.getString(R.string.big_sale_discount_description, bigSale.discountPercentage),
        ),
    ) {
        // A secondary constructor body runs after the primary constructor and all property
        // initializers, so these assignments are not overwritten by the null initializers.
        mindsetDialogData = mindset
        bigSaleDialogData = bigSale
    }

    var megaSaleDialog: AlertDialog? = null
    var serverGuidanceDialog: AlertDialog? = null
    var whatsNewDialog: AlertDialog? = null

    /**
     * Read when a mega-sale button is tapped, so they can be assigned after the dialog is built.
     */
    var megaSaleDialogOnCancelClickCallback: (() -> Unit)? = null
    var megaSaleDialogOnSubscribeClickCallback: (() -> Unit)? = null
    var megaSaleDialogOnViewPlansClickCallback: (() -> Unit)? = null

    /**
     * Receives the selected star count, from 0 to 5, and the feedback text as typed.
     */
    var onRatingSubmitted: ((Int, String) -> Unit)? = null
    var onRatingDismissed: (() -> Unit)? = null
    /**
     * Runs only for ratings of at least STORE_RATING_MIN, after onRatingSubmitted.
     */
    var onRateClick: (() -> Unit)? = null
    var onRatingClosed: (() -> Unit)? = null

    /** The big-sale buttons: subscribe, view plans and cancel (as [showBigSaleDialog] wires them). */
    fun setBigSaleDialogCallbacks(
        bigSaleDialogOnCancelClickCallback: () -> Unit,
        bigSaleDialogOnSubscribeClickCallback: () -> Unit,
        bigSaleDialogOnViewPlansClickCallback: () -> Unit,
    ) = setCallbacks(
        onAccept = bigSaleDialogOnSubscribeClickCallback,
        onDecline = bigSaleDialogOnViewPlansClickCallback,
        onDismissCallback = bigSaleDialogOnCancelClickCallback,
    )

    /** Mega-sale offer: offer text and lowest price, subscribe / view plans / cancel. */
    fun showMegaSaleOfferDialog() {
        // The message and button label are computed only when the dialog is built. Later changes
        // to mindsetDialogData appear only after dismissAll clears megaSaleDialog.
        if (megaSaleDialog == null) {
            val data = mindsetDialogData
            // listOfNotNull drops parts that are missing or empty. With both parts present, the
            // message is the offer text, a blank line, then the formatted lowest-price line. With
            // neither, the message is empty.
            val message = listOfNotNull(
                data?.mindsetOfferText?.takeIf { it.isNotEmpty() },
                data?.lowestPriceForProduct?.takeIf { it.isNotEmpty() }
                    ?.let { context.getString(R.string.mega_sale_lowest_price, it) },
            ).joinToString("\n\n")
            // The subscribe label falls back to dialog_ok when subscribeButtonText is null or
            // empty. A standard AlertDialog closes itself after any of its buttons is handled, so
            // the callbacks do not dismiss it.
            megaSaleDialog = AlertDialog.Builder(context)
                .setTitle(R.string.mega_sale_title)
                .setMessage(message)
                .setPositiveButton(data?.subscribeButtonText?.ifEmpty { null } ?: context.getString(R.string.dialog_ok)) { _, _ ->
                    megaSaleDialogOnSubscribeClickCallback?.invoke()
                }
                .setNeutralButton(R.string.mega_sale_view_plans) { _, _ -> megaSaleDialogOnViewPlansClickCallback?.invoke() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> megaSaleDialogOnCancelClickCallback?.invoke() }
                .create()
        }
        showDialog(megaSaleDialog, "MegaSaleOfferDialog")
    }

    /** Tells the user to pick a server before connecting. */
    fun showServerGuidanceDialog() {
        if (serverGuidanceDialog == null) {
            // A null button listener still closes the dialog, so OK only dismisses it.
            serverGuidanceDialog = AlertDialog.Builder(context)
                .setTitle(R.string.server_guidance_title)
                .setMessage(R.string.server_guidance_message)
                .setPositiveButton(R.string.dialog_ok, null)
                .create()
        }
        showDialog(serverGuidanceDialog, "ServerGuidanceDialog")
    }

    /** Shows the release notes; title and message are set on every call. */
    fun showWhatsNewDialog(title: String, message: String) {
        // The Elvis operator builds and caches a dialog only when none exists; also stores it in
        // the field before use.
        val dialog = whatsNewDialog ?: AlertDialog.Builder(context)
            .setPositiveButton(R.string.dialog_ok, null)
            .create()
            .also { whatsNewDialog = it }
        dialog.setTitle(title)
        dialog.setMessage(message)
        showDialog(dialog, "WhatsNewDialog")
    }

    /** Dismisses and forgets every dialog, the home's own included. */
    fun dismissAll() {
        // The home-screen dialogs are dismissed and cleared first, then dismissAllDialogs handles
        // the rest.
        listOf(megaSaleDialog, serverGuidanceDialog, whatsNewDialog).forEach { it?.dismiss() }
        megaSaleDialog = null
        serverGuidanceDialog = null
        whatsNewDialog = null
        dismissAllDialogs()
    }

    companion object {
        /** Ratings from this many stars on go on to the store review. */
        const val STORE_RATING_MIN = 4

        /**
         * Marks the first [rating] stars as selected and the rest as unselected.
         */
        @JvmStatic
        fun updateStars(rating: Int, stars: List<ImageFilterView>) {
            // A star is selected when its index is below the rating. With rating 3, indices 0 to 2
            // are selected and 3 to 4 are not; a rating of 0 selects none, and any rating above 5
            // selects all five.
            stars.forEachIndexed { index, star ->
                star.setImageResource(
                    if (index < rating) R.drawable.rating_star_selected
                    else R.drawable.rating_star
                )
            }
        }
    }


    // part s3W4 (QR scanner: Chrome-extension linking dialogs)
    var onLinkDeviceExceptionDialogOkClicked: (() -> Unit)? = null
    var onLinkDeviceResultFailureDialogOkClicked: (() -> Unit)? = null
    var onUpgradeToUseChromeExtensionDialogCancelCallback: (() -> Unit)? = null
    var upgradeToUseChromeExtensionDialog: AlertDialog? = null
    var linkDevicesSuccessDialog: AlertDialog? = null

    /** Linking the extension needs a subscription: the dialog's plans button runs the cancel callback, as the scanner wires it. */
    fun showUpgradeToUseChromeExtensionDialog() {
        // Built once. The negative button has no listener, so it only closes the dialog.
        if (upgradeToUseChromeExtensionDialog == null) {
            upgradeToUseChromeExtensionDialog = AlertDialog.Builder(context)
                .setMessage(R.string.upgrade_to_use_chrome_extension)
                .setPositiveButton(R.string.view_plans) { _, _ -> onUpgradeToUseChromeExtensionDialogCancelCallback?.invoke() }
                .setNegativeButton(R.string.cancel, null)
                .create()
        }
        showDialog(upgradeToUseChromeExtensionDialog, "UpgradeToUseChromeExtensionDialog")
    }

    /** The extension was linked; OK leads back to the linked-devices list (the link result callback). */
    fun showLinkDevicesSuccessDialogs() {
        // With setCancelable(false), back presses and outside taps cannot close this dialog; only
        // its OK button does.
        if (linkDevicesSuccessDialog == null) {
            linkDevicesSuccessDialog = AlertDialog.Builder(context)
                .setMessage(R.string.device_linked)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> onLinkDeviceResultFailureDialogOkClicked?.invoke() }
                .create()
        }
        showDialog(linkDevicesSuccessDialog, "LinkDevicesSuccessDialog")
    }

    // Developer tools: the ads-time tab names the important-information continue action onLogout.
    var onLogout: (() -> Unit)?
        get() = onAccept
        set(value) { onAccept = value }
}
