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
import com.mirera.data.mapper.DataMapper
import com.mirera.vgep.R
import com.mirera.vgep.fragment.chat.ChatFragmentSupplier
import com.mirera.vgep.fragment.parental_control.ParentPasswordClickListener
import com.mirera.vgep.fragment.referral.ReferralDashboardSupplier
import com.mirera.vgep.fragment.settings.ProfileSupplier
import com.mirera.vgep.fragment.settings.SettingsFragmentFunction
import com.bumptech.glide.Logger
import com.google.android.material.progressindicator.CircularProgressIndicator
import common.StringUtils
import common.Tracker
import core.Bridge
import format.StringFormatter
import kotlin.jvm.internal.FunctionReferenceImpl
import callback.Action
import callback.CoroutineAction

/**
 * Manages dialog lifecycle.
 */
class DialogManager(
    val context: Context,
    val offerInfo: BillingInfo? = null,
    val listener: MegaSaleOfferDialogData? = null,
) {
    val logTag = "Acme/ui/DialogManager"

    // Dialog references
    var networkIssueDialog: AlertDialog? = null
    var bigSaleDialog: AlertDialog? = null
    var promoDialog: AlertDialog? = null
    var infoDialog: AlertDialog? = null
    var errorDialogV2: AlertDialog? = null
    var errorView: View? = null
    var retryDialog: AlertDialog? = null
    var retryView: View? = null
    var hintDialog: AlertDialog? = null
    var hintView: View? = null
    var warningDialog: AlertDialog? = null
    var pendingDialog: AlertDialog? = null
    var devModeDialog: AlertDialog? = null
    var devModeView: View? = null
    var importantInfoDialog: AlertDialog? = null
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
    var deleteAccountView: View? = null

    var onRetryAction: Action? = null
    var profileSupplier: ProfileSupplier? = null
    var dataMapper: DataMapper? = null
    var onRateSubmit: Action? = null
    var onConfirmAction: Action? = null
    var onCancelAction: Action? = null
    var chatSupplier: ChatFragmentSupplier? = null
    var chatHistorySupplier: ChatFragmentSupplier? = null
    var primaryFunctionRef: FunctionReferenceImpl? = null
    var secondaryFunctionRef: FunctionReferenceImpl? = null
    var settingsFunction: SettingsFragmentFunction? = null
    var onUpgradeAction: Action? = null
    var onLoginAction: Action? = null
    var onCloseAction: Action? = null
    var coroutineAction: CoroutineAction? = null
    var onContinueAction: Action? = null
    var onSkipAction: Action? = null
    var onFinishAction: Action? = null
    var accountProfileSupplier: ProfileSupplier? = null
    var offerMapper: DataMapper? = null
    var onRefreshAction: Action? = null
    var bridge: Bridge? = null
    var tracker: Tracker? = null
    var referralSupplier: ReferralDashboardSupplier? = null
    var referralMapper: DataMapper? = null

    /**
     * Dismiss all dialogs.
     */
    fun dismissAllDialogs() {
        Logger.log(this, "$logTag dismissAllDialogs CALLED")
        // The list passed to dismiss covers only some fields: errorDialogV2, offerDialog's
        // siblings like promoDialog are included, but errorDialogV2 is not dismissed here, only
        // forgotten below; null slots are skipped by the safe call.
        listOf<AlertDialog?>(
            networkIssueDialog, bigSaleDialog, warningDialog, null,
            retryDialog, pendingDialog, hintDialog, infoDialog, promoDialog,
            devModeDialog, importantInfoDialog, ratingDialog, subscriptionDialog,
            upgradeAdBlockerDialog, deleteAccountDialog, signOutDialog, sessionDialog,
            bannerDialog, helperDialog,
            null, null, null, null, null,
            offerDialog, messageDialog,
        ).forEach { dialog -> dialog?.dismiss() }
        // Clearing the references forces every show method to inflate a fresh dialog next time,
        // since each one builds only when its field is null.
        networkIssueDialog = null
        bigSaleDialog = null
        pendingDialog = null
        warningDialog = null
        promoDialog = null
        infoDialog = null
        // errorDialogV2 is cleared without being dismissed above, so if it is showing it stays on
        // screen while its reference is lost.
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
        // offerDialog, ratingDialog's view, and the upgrade ad blocker dialog are dismissed but
        // their fields are not all cleared here; upgradeAdBlockerDialog and offerDialog keep their
        // old instances and will be reused.
        messageDialog = null
        helperDialog = null
    }
    @SuppressLint("InflateParams")
    fun showErrorDialog(error: String) {
        // The dialog is built once and reused; only the message text is refreshed on each call.
        if (errorDialogV2 == null) {
            try {
                val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_error, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val btnRetry = dialog.findViewById<Button>(R.id.btn_retry)
                alertDialog.setOnDismissListener { }
                btnRetry.setOnClickListener {
                    alertDialog.dismiss()
                }
                // This overrides the setCancelable(true) above, so back press and outside taps
                // never close the error dialog; only the retry button does.
                alertDialog.setCancelable(false)
                errorDialogV2 = alertDialog
                errorView = dialog
            } catch (ex: Exception) {
                // If building fails, errorDialogV2 stays null and showDialog below logs and
                // returns without showing anything.
                Logger.log(this, "dev123 restart vpn dialog exception: ${ex.message}")
            }
        }

        // Parse error to determine if it's internet-related or service-related
        val errorDescription = when {
            // Branches are tested in order and the first match wins, so an error containing both
            // "Connection reset" and "timeout" is reported as a lost connection.
            StringUtils.contains(error, "Connection reset", ignoreCase = true) ||
                StringUtils.contains(error, "connection was aborted", ignoreCase = true) ||
                StringUtils.contains(error, "connection closed", ignoreCase = true) ||
                StringUtils.contains(error, "socket closed", ignoreCase = true) ->
                context.getString(R.string.error_connection_lost)
            StringUtils.contains(error, "timeout", ignoreCase = true) ||
                StringUtils.contains(error, "timed out", ignoreCase = true) ->
                context.getString(R.string.error_connection_timeout)
            StringUtils.contains(error, "UnknownHostException", ignoreCase = true) ||
                StringUtils.contains(error, "unable to resolve host", ignoreCase = true) ||
                StringUtils.contains(error, "no address associated", ignoreCase = true) ->
                context.getString(R.string.error_dns_resolution)
            // Status codes are matched as plain substrings, so any "404" in the text, such as
            // inside a port or byte count, selects this branch.
            StringUtils.contains(error, "404", ignoreCase = false) ||
                StringUtils.contains(error, "not found", ignoreCase = true) ->
                context.getString(R.string.error_server_not_found)
            StringUtils.contains(error, "500", ignoreCase = false) ||
                StringUtils.contains(error, "internal server error", ignoreCase = true) ->
                context.getString(R.string.error_server_internal)
            StringUtils.contains(error, "503", ignoreCase = false) ||
                StringUtils.contains(error, "service unavailable", ignoreCase = true) ->
                context.getString(R.string.error_server_unavailable)
            StringUtils.contains(error, "network is unreachable", ignoreCase = true) ||
                StringUtils.contains(error, "no route to host", ignoreCase = true) ->
                context.getString(R.string.error_network_unreachable)
            StringUtils.contains(error, "SSLException", ignoreCase = true) ||
                StringUtils.contains(error, "certificate", ignoreCase = true) ||
                StringUtils.contains(error, "handshake", ignoreCase = true) ->
                context.getString(R.string.error_ssl_connection)
            StringUtils.contains(error, "connection refused", ignoreCase = true) ->
                context.getString(R.string.error_connection_refused)
            else -> context.getString(R.string.error_speed_test_failed)
        }

        // The suggestion is chosen independently of the description, so a "timed out" error gets
        // the connection timeout description but the generic retry suggestion, since only
        // "timeout" is checked here.
        val suggestion = when {
            StringUtils.contains(error, "Connection reset", ignoreCase = true) ||
                StringUtils.contains(error, "timeout", ignoreCase = true) ||
                StringUtils.contains(error, "network is unreachable", ignoreCase = true) ->
                context.getString(R.string.error_suggestion_network_check)
            StringUtils.contains(error, "UnknownHostException", ignoreCase = true) ||
                StringUtils.contains(error, "unable to resolve host", ignoreCase = true) ->
                context.getString(R.string.error_suggestion_dns_check)
            StringUtils.contains(error, "500", ignoreCase = false) ||
                StringUtils.contains(error, "503", ignoreCase = false) ->
                context.getString(R.string.error_suggestion_server_issue)
            else -> context.getString(R.string.error_suggestion_retry)
        }

        // The description and suggestion are separated by a blank line, e.g. "Connection lost" +
        // "\n\n" + "Check your network".
        val finalMessage = StringFormatter.join(errorDescription, "\n\n", suggestion)

        errorView?.findViewById<TextView>(R.id.tv_error_description)?.text = finalMessage

        showDialog(errorDialogV2, "ErrorDialogV2")
    }

    /**
     * Shows the dialog only when it exists and the host context can still display windows;
     * failures are logged, never thrown.
     */
    fun showDialog(dialog: AlertDialog?, name: String) {
        if (dialog == null) {
            Logger.log(this, "$logTag: Cannot show $name - dialog is null")
            return
        }

        // A non-Activity context is treated as able to show, so no lifecycle check guards that
        // case.
        val isSafeContext = when (context) {
            is FragmentActivity -> {
                // FragmentActivity is checked first because it is also an Activity; it
                // additionally requires the lifecycle to be at least CREATED.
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
            Logger.log(dialog, "$logTag: Cannot show $name - context is not safe (activity finishing/destroyed)")
            return
        }

        // show() can still throw, for instance with a bad window token, so the exception is caught
        // and logged.
        try {
            dialog.show()
        } catch (e: Exception) {
            Logger.log(dialog, "$logTag: Error showing $name: ${e.message}")
        }
    }

    // Callback storage
    var onAccept: Action? = null
    var onDecline: Action? = null
    var onDismissCallback: Action? = null

    /**
     * These three callbacks are shared by every dialog below; setting them again changes what the
     * already built, reused dialogs invoke.
     */
    fun setCallbacks(
        onAccept: Action,
        onDecline: Action,
        onDismissCallback: Action,
    ) {
        this.onAccept = onAccept
        this.onDecline = onDecline
        this.onDismissCallback = onDismissCallback
    }

    @SuppressLint("InflateParams")
    fun showDeleteAccountDialog() {
        try {
            val dialog =
                LayoutInflater.from(context).inflate(R.layout.dialog_delete_account, null)
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setView(dialog)
            alertDialog.setCancelable(true)
            alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            val clDeleteMyAccountButton =
                dialog.findViewById<ConstraintLayout>(R.id.clDeleteMyAccountButton)
            val clKeepMyAccountButton =
                dialog.findViewById<ConstraintLayout>(R.id.clKeepMyAccountButton)
            val deleteAccountParentContainer: CardView =
                dialog.findViewById<CardView>(R.id.card_delete)
            val clDeleteAccountRootContainer: ConstraintLayout =
                dialog.findViewById(R.id.cl_delete_root_container)
            alertDialog.setOnDismissListener { }
            deleteAccountParentContainer.setOnClickListener(
                ParentPasswordClickListener(1),
            )
            clDeleteAccountRootContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            // The delete button does not dismiss the dialog; setDeleteAccountLoading(false)
            // dismisses it once the operation ends.
            clDeleteMyAccountButton.setOnClickListener {
                onAccept?.run()
            }
            clKeepMyAccountButton.setOnClickListener {
                alertDialog.dismiss()
            }
            deleteAccountDialog = alertDialog
            deleteAccountView = dialog
        } catch (e: Exception) {
            Logger.log(this, "DevModeNotificationDialog Exception: ${e.message}")
        }
    }

    /**
     * Builds the delete dialog if needed so the loader views exist, then toggles loading state on
     * it.
     */
    fun setDeleteAccountLoading(isLoading: Boolean) {
        if (deleteAccountDialog == null) showDeleteAccountDialog()
        val button = deleteAccountView?.findViewById<ConstraintLayout>(R.id.clDeleteMyAccountButton)
        val progress = deleteAccountView?.findViewById<CircularProgressIndicator>(R.id.cpiDeleteAccountLoader)
        val text = deleteAccountView?.findViewById<TextView>(R.id.tvSendOtpText)

        button?.isEnabled = !isLoading

        if (isLoading) {
            progress?.let { Logger.show(it) }
            // INVISIBLE keeps the label's space so the button does not change size while the
            // loader shows.
            text?.visibility = View.INVISIBLE
        } else {
            progress?.let { Logger.hide(it) }
            text?.let { Logger.show(it) }
            // Ending the loading state always dismisses the dialog, whether the deletion succeeded
            // or not.
            deleteAccountDialog?.dismiss()
        }
    }
     @SuppressLint("InflateParams")
     fun showSignOutDialog() {
        try {
            val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_sign_out, null)
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setView(dialog)
            alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            alertDialog.setCancelable(true)

            val clSignOutRootContainer: ConstraintLayout =
                dialog.findViewById(R.id.cl_sign_out_root_container)
            val cardSignOut: CardView = dialog.findViewById<CardView>(R.id.card_sign_out)
            val signOutCancelButton: Button = dialog.findViewById<Button>(R.id.btn_cancel)
            val signOutButton: Button = dialog.findViewById<Button>(R.id.btn_sign_out)
            val signOutLoader: CircularProgressIndicator =
                dialog.findViewById<CircularProgressIndicator>(R.id.cpi_sign_out_loader)
            alertDialog.setOnDismissListener { }
            cardSignOut.setOnClickListener(
                ParentPasswordClickListener(1),
            )
            clSignOutRootContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            signOutCancelButton.setOnClickListener {
                alertDialog.dismiss()
            }
            signOutButton.setOnClickListener {
                Logger.log(
                    this@DialogManager,
                    "SCREEN SWITCH: LOGIN INITIATED FROM SIGN OUT DIALOG",
                )
                // Sign out runs onDecline, not onAccept, and leaves the dialog open.
                onDecline?.run()
            }
            signOutDialog = alertDialog
            signOutView = dialog
        } catch (e: Exception) {
            Logger.log(this, "SIGN OUT DIALOG EXCEPTION: ${e.message}")
        }
    }

    /**
     * Built once and reused, so offer prices are read from offerInfo only on the first call.
     */
    fun showBigSaleDialog() {
        if (bigSaleDialog == null) {
            try {
                val dialog =
                    LayoutInflater.from(context).inflate(R.layout.big_sale_offer_dialog_layout, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                alertDialog.setCancelable(true)

                val subscribeCardButton: CardView = dialog.findViewById<CardView>(R.id.card_subscribe_button)
                val viewPlansButton: CardView = dialog.findViewById<CardView>(R.id.card_view_plans_button)
                val cancelButton: ImageView = dialog.findViewById<ImageView>(R.id.iv_cancel_button)
                val parentContainer: ConstraintLayout =
                    dialog.findViewById<ConstraintLayout>(R.id.cl_big_sale_parent_container)
                val clParentContainer: CardView = dialog.findViewById<CardView>(R.id.card_big_offer_sale)
                val tvOfferPrice: TextView = dialog.findViewById<TextView>(R.id.tv_offer_price)
                val tvOriginalPrice: TextView = dialog.findViewById<TextView>(R.id.tv_original_price)
                val tvDescription: TextView = dialog.findViewById<TextView>(R.id.tv_big_offer_description_text)

                // When offerInfo is null the layout's default texts stay in place.
                offerInfo?.let {
                    tvOfferPrice.text = it.offerPrice
                    tvOriginalPrice.text = it.originalPrice
                    tvDescription.text = it.description
                }

                alertDialog.setOnDismissListener { }
                clParentContainer.setOnClickListener(
                    ParentPasswordClickListener(1),
                )
                parentContainer.setOnClickListener {
                    alertDialog.dismiss()
                }

                subscribeCardButton.setOnClickListener {
                    alertDialog.dismiss()
                    // The dialog is dismissed before the callback runs, so the callback may show
                    // another dialog without this one covering it.
                    onAccept?.run()
                }

                viewPlansButton.setOnClickListener {
                    alertDialog.dismiss()
                    onDecline?.run()
                }
                cancelButton.setOnClickListener {
                    alertDialog.dismiss()
                    onDismissCallback?.run()
                }
                bigSaleDialog = alertDialog
            } catch (e: Exception) {
                Logger.log(this, "dev123 BIG SALE EXCEPTION: ${e.message}")
            }
        }
        showDialog(bigSaleDialog, "BigSaleOfferDialog")
    }




     @SuppressLint("InflateParams")
     fun showDevModeDialog(titleText: String, descriptionText: String) {
        // The view is reused, so titles and descriptions are set on every call after the build
        // step.
        if (devModeDialog == null) {
            try {
                val dialog =
                    LayoutInflater.from(context).inflate(R.layout.dev_mode_notification_information_dialog_layout, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val btnContinue = dialog.findViewById<Button>(R.id.dev_mode_btn_continue)
                val btnClose = dialog.findViewById<ImageView>(R.id.dev_mode_btn_close)
                val cardContainer = dialog.findViewById<CardView>(R.id.dev_mode_card)
                val dialogContainer = dialog.findViewById<ConstraintLayout>(R.id.dev_mode_dialog_container)
                val tvDescription = dialog.findViewById<TextView>(R.id.dev_mode_description)

                // Lets a long description scroll inside its TextView instead of being cut off.
                tvDescription.movementMethod = ScrollingMovementMethod()
                alertDialog.setOnDismissListener { }
                cardContainer.setOnClickListener(
                    ParentPasswordClickListener(1),
                )
                dialogContainer.setOnClickListener {
                    alertDialog.dismiss()
                }
                btnClose.setOnClickListener {
                    alertDialog.dismiss()
                }
                btnContinue.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.run()
                }
                devModeDialog = alertDialog
                devModeView = dialog
            } catch (e: Exception) {
                Logger.log(this, "DevModeNotificationDialog Exception: ${e.message}")
            }
        }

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
        // Built once; title, description and button text are rewritten on every call.
        if (importantInfoDialog == null) {
            try {
                val dialog =
                    LayoutInflater.from(context).inflate(R.layout.dialog_important_information, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val btnContinue = dialog.findViewById<Button>(R.id.btn_continue)
                val cardContainer = dialog.findViewById<CardView>(R.id.card_important_information)
                val dialogContainer = dialog.findViewById<ConstraintLayout>(R.id.cl_parent_layout)
                alertDialog.setOnDismissListener { }
                cardContainer.setOnClickListener(
                    ParentPasswordClickListener(1),
                )
                dialogContainer.setOnClickListener {
                    alertDialog.dismiss()
                }
                btnContinue.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.run()
                }
                importantInfoDialog = alertDialog
                importantInfoView = dialog
            } catch (e: Exception) {
                Logger.log(this, "DevModeNotificationDialog Exception: ${e.message}")
            }
        }

        importantInfoView?.findViewById<TextView>(
            R.id.tv_dialog_title,
        )?.text = titleText
        importantInfoView?.findViewById<TextView>(
            R.id.tv_dialog_description,
        )?.text = descriptionText
        importantInfoView?.findViewById<Button>(
            R.id.btn_continue,
        )?.text = btnText

        showDialog(importantInfoDialog, "ImportantInformationDialog")
    }

     @SuppressLint("InflateParams")
     fun showNetworkIssueDialog() {
        // Unlike the other builders, this one has no try block, so inflation errors propagate to
        // the caller.
        if (networkIssueDialog == null) {
            val dialog = LayoutInflater.from(context).inflate(R.layout.error_dialog_layout, null)
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setView(dialog)
            alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            alertDialog.setCancelable(true)

            val clErrorRootContainer: ConstraintLayout =
                dialog.findViewById(R.id.cl_error_parent_container)
            val cardErrorParent: CardView = dialog.findViewById<CardView>(R.id.card_error_dialog)
            val tryAgainButtonContainer: View =
                dialog.findViewById<View>(R.id.try_again_button_container)
            alertDialog.setOnDismissListener { }
            cardErrorParent.setOnClickListener(
                ParentPasswordClickListener(1),
            )
            clErrorRootContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            tryAgainButtonContainer.setOnClickListener {
                alertDialog.dismiss()
            }
            networkIssueDialog = alertDialog
        }

        showDialog(networkIssueDialog, "NetworkIssueDialog")
    }

     @SuppressLint("InflateParams")
     fun showRatingDialog() {
        if (ratingDialog == null) {
            try {
                val dialog = LayoutInflater.from(context).inflate(R.layout.rating_dialog, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                alertDialog.setCancelable(true)

                // Overrides the default dialog width so the window wraps the layout.
                alertDialog.window?.attributes = alertDialog.window?.attributes?.apply {
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }

                val btnSubmitRating: Button = dialog.findViewById<Button>(R.id.button_submit_rating)
                val btnMaybeLater: Button = dialog.findViewById<Button>(R.id.buton_may_be_later)
                val editTextField: EditText = dialog.findViewById<EditText>(R.id.et_share_thoughts)
                val ivClose: ImageView = dialog.findViewById<ImageView>(R.id.iv_rating_close_button)

                val stars = listOf(
                    dialog.findViewById<ImageFilterView>(R.id.rating_star_1),
                    dialog.findViewById<ImageFilterView>(R.id.rating_star_2),
                    dialog.findViewById<ImageFilterView>(R.id.rating_star_3),
                    dialog.findViewById<ImageFilterView>(R.id.rating_star_4),
                    dialog.findViewById<ImageFilterView>(R.id.rating_star_5)
                )

                // Captured by the star listeners and reset to 0 only when the dialog is rebuilt;
                // the chosen value is not passed to onRateSubmit.
                var selectedRating = 0

                // Starts with no star selected.
                updateStars(0, stars)
                alertDialog.setOnDismissListener { }


                stars.forEachIndexed { index, star ->
                    star.setOnClickListener {
                        // Star index 0 maps to rating 1, so tapping the third star selects three
                        // stars.
                        selectedRating = index + 1
                        updateStars(selectedRating, stars)
                    }
                }

                btnSubmitRating.setOnClickListener {
                    alertDialog.dismiss()
                    onRateSubmit?.run()
                }

                // Maybe later dismisses without calling onDismissCallback, unlike the close icon.
                btnMaybeLater.setOnClickListener {
                    alertDialog.dismiss()
                }

                ivClose.setOnClickListener {
                    alertDialog.dismiss()
                    onDismissCallback?.run()
                }

                ratingDialog = alertDialog
                ratingView = dialog
            } catch (e: Exception) {
                Logger.log(this, "$logTag - Error setting up rating dialog: ${e.message}")
            }
        }

        showDialog(ratingDialog, "RatingDialog")
    }


     fun showUpgradeAdBlockerDialog() {
        if (upgradeAdBlockerDialog == null) {
            try {
                val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_ad_blocker_subscription, null)
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setView(dialog)
                alertDialog.setCancelable(true)
                alertDialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                val subscribeToPremiumButton = dialog.findViewById<ConstraintLayout>(R.id.cl_premium_button)
                val cancelButton = dialog.findViewById<ImageView>(R.id.iv_cancel_button)
                val parentContainer = dialog.findViewById<ConstraintLayout>(R.id.cl_premium_access_parent_container)

                alertDialog.setOnDismissListener { }

                parentContainer.setOnClickListener {
                    alertDialog.dismiss()
                }

                cancelButton.setOnClickListener {
                    alertDialog.dismiss()
                }

                subscribeToPremiumButton.setOnClickListener {
                    alertDialog.dismiss()
                    onAccept?.run()
                }

                upgradeAdBlockerDialog = alertDialog
            } catch (e: Exception) {
                Logger.log(this, "$logTag UPGRADE TO USE CHROME EXCEPTION: ${e.message}")
            }
        }

        showDialog(upgradeAdBlockerDialog, "UpgradeToUseAdBlockerDialog")
    }

    companion object {
        /**
         * Marks the first [rating] stars as selected and the rest as unselected.
         */
        @JvmStatic
        fun updateStars(rating: Int, stars: List<ImageFilterView>) {
            // A rating of 0 clears all stars; a rating of 5 or more selects them all.
            stars.forEachIndexed { index, star ->
                star.setImageResource(
                    if (index < rating) R.drawable.rating_star_selected
                    else R.drawable.rating_star
                )
            }
        }
    }

}
