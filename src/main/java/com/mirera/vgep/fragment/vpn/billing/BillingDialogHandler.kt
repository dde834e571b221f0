package com.mirera.vgep.fragment.vpn.billing

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.billing.BillingProvider
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import crash.CrashReporter
import app.vpn.BillingInfo
import app.vpn.DialogManager
import java.util.concurrent.CancellationException

/**
 * Handles all billing dialog logic and interactions
 */
class BillingDialogHandler(
    private val billingProvider: BillingProvider,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val logAnalytics: AnalyticsTracker,
    private val activityProvider: () -> FragmentActivity?,
    private val contextProvider: () -> Context?,
    private val callback: Callback
) {
    
    interface Callback {
        fun onShowSnackbar(message: String)
    }
    
    /**
     * This is null until initializeDialogManager succeeds with an activity, and it is reset to
     * null by cleanUpDialogs.
     */
    var dialogManager: DialogManager? = null
        private set
    
    /**
     * Sets up the DialogManager with BillingInfo and callbacks.
     */
    fun initializeDialogManager() {
        try {
            // When no activity is available, nothing is built and dialogManager keeps its previous
            // value.
            activityProvider()?.let { activity ->
                // Construct BillingInfo
                val billingInfo = BillingInfo(
                    offerPrice = billingProvider.offerId() ?: "",
                    originalPrice = billingProvider.priceInfo(),
                    description = billingProvider.accountInfo(activity)
                )
                
                // Initialize DialogManager
                dialogManager = DialogManager(activity, billingInfo)
                
                // Set Callbacks in DialogManager using method references
                dialogManager?.setCallbacks(
                    onAccept = ::handleBigSaleOfferDialogOnSubscribeClick,
                    onDecline = ::handleBigSaleOfferDialogOnViewPlansClick,
                    onDismissCallback = ::handleBigSaleOfferDialogOnCancelClick
                )
                
                // Reference to the subscription-switch handler; it is not passed to the dialog manager
                dialogManager?.let {
                    ::handleSubscriptionSwitchDialogOnProceedClick
                }
            }
        } catch (e: CancellationException) {
            com.bumptech.glide.f_2.logError(this, e)
            // A cancellation is rethrown after logging so that cancellation keeps propagating;
            // other exceptions are recorded and swallowed.
            throw e
        } catch (e: Exception) {
            com.bumptech.glide.f_2.logError(this, e)
            // Crash reporting is wrapped on its own so that a failure inside the reporter cannot
            // escape initialization.
            try { CrashReporter.getInstance().recordException(e) } catch (_: Exception) { /* no-op */ }
        }
    }
    
    /**
     * Callback invoked when the "Subscribe" button is clicked in the BigSaleOfferDialog.
     */
    private fun handleBigSaleOfferDialogOnSubscribeClick() {
        logAnalytics.track(
            eventName = "big_sale_dialog",
            data = Bundle().apply { putString("button", "subscribe") },
            category = EventCategory.UI_INTERACTION
        )
        
        // Trigger the same logic as the shared handleBumperOfferClick
        handleBumperOfferClick()
    }
    
    /**
     * Callback invoked when the "View Plans" button is clicked in the BigSaleOfferDialog.
     */
    private fun handleBigSaleOfferDialogOnViewPlansClick() {
        logAnalytics.track(
            eventName = "big_sale_dialog",
            data = Bundle().apply { putString("button", "view plans") },
            category = EventCategory.UI_INTERACTION
        )
        navigateToSubscriptionScreen()
    }
    
    /**
     * Handles actions when the user cancels the BigSaleOfferDialog.
     */
    private fun handleBigSaleOfferDialogOnCancelClick() {
        logAnalytics.track(
            eventName = "big_sale_dialog",
            data = Bundle().apply { putString("button", "cancel") },
            category = EventCategory.UI_INTERACTION
        )
    }
    
    /**
     * Callback invoked when the "Proceed" button is clicked in the Subscription Switch dialog.
     */
    private fun handleSubscriptionSwitchDialogOnProceedClick() {
        val subscription = billingProvider.selectedSubscription()
        // With no activity nothing happens. A null selected subscription shows the snackbar
        // instead of starting a switch.
        activityProvider()?.let { activity ->
            subscription?.let {
                billingProvider.startSubscriptionSwitchPurchase(activity, it)
            } ?: callback.onShowSnackbar("no offer found!")
        }
    }
    
    /**
     * Dismisses the dialogs and releases the dialog manager.
     */
    fun cleanUpDialogs() {
        // Dismiss any open dialogs
        dialogManager?.dismissAllDialogs()
        // Dropping the reference after dismissing lets the activity held by the manager be
        // released; initializeDialogManager must run again before dialogs are used.
        dialogManager = null
    }
    
    /**
     * Handles the click event for the Bumper Offer Dialog.
     */
    fun handleBumperOfferClick() {
        try {
            if (!sharedPreferenceManager.getIsSubscriptionActive()) {
                // Only users without an active subscription start a fresh purchase.
                // activityProvider() returning null throws here and lands in the catch below, so
                // the user sees a snackbar instead of a crash.
                billingProvider.startPurchase(activityProvider()!! as Activity)
            } else if (sharedPreferenceManager.activeSubscriptionProductId == "monthly_subscription_plan") {
                // An active subscriber is offered an upgrade only when the current product is
                // "monthly_subscription_plan"; any other active plan falls through and the click
                // does nothing.
                billingProvider.upgradeSubscription(
                    activityProvider()!! as Activity, "yearly_subscription_plan", "monthly_subscription_plan", 0
                )
            }
        } catch (e: Exception) {
            // Get context safely
            val context = contextProvider()
            val errorMessage = if (context != null) {
                // A null exception message becomes an empty string in the formatted text, so the
                // format argument is never null.
                context.getString(R.string.failed_to_start_purchase, e.message ?: "")
                    ?: "Purchase failed: ${e.message}"
            } else {
                "Purchase failed: ${e.message}"
            }
            callback.onShowSnackbar(errorMessage)
            // This is tracked under "servers_dialog" even when the click came from the big sale
            // dialog, because both paths share this handler.
            logAnalytics.track(
                eventName = "servers_dialog",
                data = Bundle().apply {
                    putString("purchase_status", "failed")
                    // The error_log value may be null when the exception carries no message.
                    putString("error_log", e.message)
                },
                category = EventCategory.UI_INTERACTION
            )
        }
    }
    
    /**
     * Navigate to the subscription screen.
     */
    fun navigateToSubscriptionScreen() {
        activityProvider()?.let { activity ->
            val intent = Intent(activity, SubscriptionActivity::class.java)
            // The "from" extra tells SubscriptionActivity which screen opened it; every caller
            // sends the same fixed value.
            val bundle = Bundle().apply { putString("from", "VPN SERVER CHANGE SCREEN") }
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
